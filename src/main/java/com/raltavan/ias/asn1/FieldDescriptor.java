/*
 * Binds one public field of a SEQUENCE or SET model class to the codec that handles it. The codec
 * is resolved once from the field's generic type, its annotations and the enclosing type
 * parameters. Descriptors are built by name from the member list of an ASN1Sequence or ASN1Set
 * annotation, then read and write field values reflectively. The Dynamic subclass instead asks a
 * method on the object at hand for the codec each time.
 */
package com.raltavan.ias.asn1;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * A FieldDescriptor associates a codec with a field in an object to
 * encode or decode.
 */
class FieldDescriptor {
    private final Codec codec;
    private final Field field;
    private final boolean optional;

    FieldDescriptor(Codec codec, Field field) {
	this.codec = codec;
	this.field = field;
	// Optionality is taken from the ASN1Optional annotation; Dynamic descriptors get it the same
	// way.
	this.optional = (field.getAnnotation(ASN1Optional.class) != null);
    }

    Codec getCodec(Object thisobj) throws ASN1Exception {
	return codec;
    }

    boolean isOptional() {
	return optional;
    }

    void setValue(Object thisobj, Object value) {
        try {
            // Reflective access errors become unchecked exceptions; a value of the wrong type
            // makes Field.set throw IllegalArgumentException.
            field.set(thisobj, value);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    Object getValue(Object thisobj) {
        try {
            return field.get(thisobj);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    // Extract fields by name from an ASN1Sequence or ASN1Set
    // annotation
    static FieldDescriptor[] getFields(Class<?> clazz, String[] names,
				       TypeParameters params)
	throws ASN1Exception
    {
	FieldDescriptor[] fds = new FieldDescriptor[names.length];
	for (int i = 0; i < names.length; i ++) {
	    fds[i] = getField(clazz, names[i], params);
	}
	return fds;
    }

    // Extract a single field by name for an ASN1Sequence or ASN1Set
    // annotation
    static FieldDescriptor getField(Class<?> clazz, String name,
				    TypeParameters params)
	throws ASN1Exception
    {
	Field fld;
	try {
	    fld = clazz.getField(name);
	} catch (Exception e) {
	    throw new RuntimeException(e.getMessage(), e);
	}
	Codec c;
	boolean mightBeConstructed = false;
	Type ft = fld.getGenericType();
	// A field typed by a type variable takes the codec already bound in params, so params must be
	// non-null for such fields.
	if (ft instanceof TypeVariable) {
	    c = params.get((TypeVariable<?>)ft);
	    mightBeConstructed = true;
	} else {
	    ASN1DynamicType adt = fld.getAnnotation(ASN1DynamicType.class);
	    if (adt != null) {
		// Dynamic fields return early, so no ASN1Tag annotation on them is applied here.
		return new Dynamic(adt.value(), clazz, fld);
	    }
	    ASN1String as = fld.getAnnotation(ASN1String.class);
	    ASN1String.Type stype = as == null ? null : as.value();
	    // An ASN1String annotation picks the string representation passed to Codec.get, which
	    // defaults plain strings to UTF8.
	    c = Codec.get(ft, params, stype);
	}
	ASN1Tag at = fld.getAnnotation(ASN1Tag.class);
	// The field-level ASN1Tag wraps a codec that Codec.get has already tagged from any class-level
	// annotation. mightBeConstructed is true only for type-variable fields, whose concrete codec
	// is not known from the declaration.
	c = TaggedCodec.build(c, at, mightBeConstructed);
	return new FieldDescriptor(c, fld);
    }

    static class Dynamic extends FieldDescriptor {
	private final Method gtm;

	Dynamic(String methodName, Class<?> clazz, Field fld) {
	    // The codec is obtained at runtime through getCodec(),
	    // hence null is passed as the codec
	    super(null, fld);
	    try {
		this.gtm = clazz.getMethod(methodName);
	    } catch (Exception e) {
		throw new RuntimeException(e.getMessage(), e);
	    }
	}

	@Override
	Codec getCodec(Object thisobj) throws ASN1Exception {
	    try {
		// Calls the named public no-argument method on the object itself. An ASN1Exception it
		// throws is passed on unwrapped, and other failures become unchecked.
		return (Codec)gtm.invoke(thisobj);
	    } catch (IllegalAccessException ex) {
		throw new RuntimeException(ex.getMessage(), ex);
	    } catch (InvocationTargetException ex) {
		if (ex.getCause() instanceof ASN1Exception) {
		    throw (ASN1Exception)ex.getCause();
		}
		throw new RuntimeException(ex.getMessage(), ex);
	    }
	}
    }
}
