/*
 * Holds one node of a tree that describes attribute types: a name, a Java class, child attributes
 * keyed by name, an optional enum definition and an optional type definition. The type definition
 * is itself another AttributeClazz, so a description can be walked recursively both through the
 * child map and through typeDef. The class is marked Serializable so that the node and its
 * children can be serialized together.
 */
package jp.co.allatia.stateengine.model.parserResult;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

import jp.co.allatia.stateengine.model.Definition.EnumDef;

public class AttributeClazz implements Serializable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 3894766058770941793L;
    /** name. */
    private String            name;
    /** clazz. */
    private Class<?>          clazz;
    /** attributeClazz. */
    private Map<String, AttributeClazz> attributeClazz = Maps.newHashMap();
    /** enumDef. */
    private EnumDef enumDef;
    /** typeDef. */
    private AttributeClazz typeDef;

    /**
     * @return typeDef
     */
    public AttributeClazz getTypeDef() {
        return typeDef;
    }
    /**
     * @param mapObject mapObject
     */
    public void setTypeDef(AttributeClazz mapObject) {
        // typeDef is another node of the same kind, not a separate type, so a type definition
        // reuses this same structure.
        this.typeDef = mapObject;
    }
    /**
     * @return enumDef
     */
    public EnumDef getEnumDef() {
        return enumDef;
    }
    /**
     * @param enumDef enumDef
     */
    public void setEnumDef(EnumDef enumDef) {
        this.enumDef = enumDef;
    }
    /**
     * @return name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return clazz
     */
    public Class<?> getClazz() {
        return clazz;
    }
    /**
     * @param clazz clazz
     */
    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }
    /**
     * @return attributeClazz
     */
    public Map<String, AttributeClazz> getAttributeClazz() {
        // Returns the live map, not a copy, so a caller that adds entries changes this node's
        // children directly.
        return attributeClazz;
    }
    /**
     * @param attributeClazz attributeClazz
     */
    public void setAttributeClazz(Map<String, AttributeClazz> attributeClazz) {
        // Replaces the whole map. Passing null makes getAttributeClazz return null instead of the
        // empty HashMap that the field starts with.
        this.attributeClazz = attributeClazz;
    }

}
