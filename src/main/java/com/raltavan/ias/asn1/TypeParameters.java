/*
 * Binds each type variable of a generic class to the codec for the matching actual type argument
 * of one parameterized use of that class. Codecs for generic fields can then look up the concrete
 * codec for a variable. Each argument is resolved through Codec.get with the enclosing bindings in
 * ctx. Equality and hashing follow the bindings map alone.
 */
package com.raltavan.ias.asn1;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

class TypeParameters {

    private final Map<TypeVariable<?>, Codec> codecs;

    private TypeParameters(Map<TypeVariable<?>, Codec> codecs) {
        this.codecs = codecs;
    }

    static TypeParameters compute(ParameterizedType t, TypeParameters ctx, ASN1String.Type defaultStringType) throws ASN1Exception {
        Type[] ptypes = t.getActualTypeArguments();
        Type pt = t.getRawType();
        if(!(pt instanceof Class)) {
            throw new ASN1Exception("Unable to get raw class type for " + t.toString());
        }
        TypeVariable<?>[] ppnames = ((Class<?>) pt).getTypeParameters();
        // A mismatch between declared variables and supplied arguments is rejected before any
        // codec is built.
        if(ppnames.length != ptypes.length) {
            throw new ASN1Exception("Inconsistent generic type instantiation");
        }
        Map<TypeVariable<?>, Codec> codecs = new HashMap<TypeVariable<?>, Codec>();
        for(int i = 0; i < ppnames.length; i++) {
            codecs.put(ppnames[i], Codec.get(ptypes[i], ctx, defaultStringType));
        }
        return new TypeParameters(codecs);
    }

    Codec get(TypeVariable<?> ptname) throws ASN1Exception {
        Codec ret = codecs.get(ptname);
        // Only the raw class's own variables are bound, so any other variable is reported as a
        // model error instead of returning null.
        if(ret == null) {
            throw new ASN1Exception("Inconsistent ASN.1 model");
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof TypeParameters))
            return false;
        TypeParameters tps = (TypeParameters) obj;
        return codecs.equals(tps.codecs);
    }

    @Override
    public int hashCode() {
        return codecs.hashCode();
    }
}
