/*
 * Loads the DSL definition once per thread and keeps it for that thread's lifetime. The source is
 * the file named by allatia.dsl, or the classpath resource /dsl.json when that property is unset.
 * Every engine entry point reads the DSL through getThreadInstance.
 */
package jp.co.allatia.stateengine.context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.co.allatia.stateengine.exceptions.StateEngineException;
import jp.co.allatia.stateengine.model.Definition;
import jp.co.allatia.stateengine.util.JacksonUtils;

/**
 * One DSL per thread, read once from the file named by the system property allatia.dsl, or from
 * the classpath resource dsl.json when that is unset.
 */
public class ThreadLocalDslModel {

    /**
     * withInitial runs the constructor on each thread's first get. If it throws, nothing is
     * stored, so the next call on that thread tries to read again.
     */
    private static final ThreadLocal<ThreadLocalDslModel> INSTANCE = ThreadLocal.withInitial(ThreadLocalDslModel::new);

    private final Definition dsl;

    private ThreadLocalDslModel() {
        String file = System.getProperty("allatia.dsl");
        try (InputStream in = file == null ? ThreadLocalDslModel.class.getResourceAsStream("/dsl.json")
                : Files.newInputStream(Paths.get(file))) {
            // getResourceAsStream gives null for a missing resource. That is turned into an
            // IOException so one catch reports both a missing resource and a missing file.
            if (in == null) {
                throw new IOException("not found");
            }
            // The whole source is read into memory and decoded as UTF-8 before Jackson parses it.
            dsl = (Definition) JacksonUtils.readStringAsObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Definition.class);
        } catch (IOException e) {
            // The message names the source that failed: the file path, or dsl.json.
            throw new StateEngineException("DSLを読み込めません。" + (file == null ? "dsl.json" : file) + ": " + e);
        }
    }

    public static ThreadLocalDslModel getThreadInstance() {
        return INSTANCE.get();
    }

    public Definition getDsl() {
        return dsl;
    }
}
