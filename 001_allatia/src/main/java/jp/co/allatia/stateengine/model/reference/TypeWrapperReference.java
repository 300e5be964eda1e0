/*
 * Evaluates an inner inference and converts the result to a fixed target class through
 * TypeConverter, so a reference can be coerced to the type an expression expects.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.model.Inference;
import jp.co.allatia.stateengine.util.typeconverter.TypeConverter;

public class TypeWrapperReference<C> implements Inference<C> {

    /** serialVersionUID */
    private static final long serialVersionUID = 768985336840257778L;

    protected Inference<C> inference;
    protected Class<?> targetTypeClazz;

    public TypeWrapperReference(Inference<C> inference, Class<?> targetTypeClazz) {
        this.inference = inference;
        this.targetTypeClazz = targetTypeClazz;
    }

    @Override
    public Object execute(C context) {
        // The conversion runs again on every execute call, and nothing is cached.
        return TypeConverter.convert(inference.execute(context))
                .to(targetTypeClazz);
    }

    /**
     * @return inference
     */
    public Inference<C> getInference() {
        // Exposes the unwrapped inference so callers can inspect what is being converted.
        return inference;
    }
}
