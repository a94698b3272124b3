package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class for ASN.1 codecs.
 */
public abstract class Codec {

    /**
     * Cache filled by the private get(). A codec is stored here before its postAdd() runs, so
     * lookups made during postAdd() (e.g. for a type that refers to itself) find this entry
     * instead of building it again.
     */
    private static Map<CodecDef, Codec> codecs = new HashMap<CodecDef, Codec>();

    /**
     * Return the codec for a non-generic Java class.
     *
     * @param clazz The Java class, e.g. <code>Integer.class</code>.
     *
     * @return The codec.
     *
     * @throws ASN1Exception If no codec is available for the given class.
     */
    public static Codec get(Class<?> clazz) throws ASN1Exception {
        // With no type parameters and no string type, String.class resolves to a UTF8 string
        // codec.
        return get(clazz, null, null, null);
    }

    /**
     * Return the codec for a string with a specific ASN.1
     * representation.
     *
     * Calling this method is equivalent to calling
     * <code>Codec.get(String.class, null, strtype)</code>.
     *
     * @param strtype The ASN.1 representation, e.g.
     * <code>ASN1String.Type.IA5</code>.
     *
     * @return The codec for strings of the given ASN.1 type.
     */
    public static Codec get(ASN1String.Type strtype) throws ASN1Exception {
        return get(String.class, null, strtype);
    }

    /**
     * Entry point for field types; the top class is taken from the type itself.
     */
    static Codec get(Type t, TypeParameters params, ASN1String.Type strtype)
        throws ASN1Exception
    {
        return get(t, null, params, strtype);
    }

    /**
     * Return the ASN.1 tag associated with this codec.
     *
     * @return The ASN.1 tag associated with this codec.
     * @throws ASN1Exception In case of internal error.
     */
    public abstract long getTag() throws ASN1Exception;

    /**
     * Check if a value of the given ASN.1 tag can be decoded by this
     * codec.
     *
     * @param tag The ASN.1 tag.
     *
     * @return <code>true</code> if the tag is accepted by this codec.
     * @throws ASN1Exception In case of internal error.
     */
    public boolean checkTag(long tag) throws ASN1Exception {
        // By default only the codec's own tag is accepted; wrappers such as DynamicallyTaggedCodec
        // widen this.
        return tag == getTag();
    }

    /**
     * Return <code>true</code> if this codec plays the role of an ASN.1
     * constructed type.
     *
     * @return <code>true</code> if this codec plays the role of an ASN.1
     * constructed type.
     * @throws ASN1Exception In case of internal error.
     */
    public boolean isConstructed() throws ASN1Exception {
        return false;
    }

    /**
     * Return the concrete Java type that this codec targets (e.g.
     * <code>java.lang.Integer.class</code>).
     *
     * @return The concrete Java type that this codec targets.
     */
    protected abstract Class<?> getObjectType();

    /**
     * Called after a top-level get() call has put the codec into the
     * cache. This method is used by codecs that have sub-codecs to
     * ensure that sub-codecs have their postAdd() method called too.
     */
    protected void postAdd(TypeParameters params) throws ASN1Exception { }

    /**
     * Read the object contents from the input stream (the object tag
     * and length, if any, must be read separately).
     *
     * @param tag The tag of the object (if known and available).
     * @param len The length of the object (in bytes).
     * @param in The input stream.
     *
     * @return The decoded Java object.
     *
     * @throws ASN1Exception If the input stream does no represent the object's
     * contents according to the codec's ASN.1 type.
     * @throws IOException In case of an I/O error while reading the input
     * stream.
     */
    protected abstract Object decodeData(long tag, int len, InputStream in)
        throws ASN1Exception, IOException;

    /**
     * Return the length of the DER encoding of the object's contents
     * (the tag and length fields for this object are not included).
     *
     * @throws ASN1Exception If the object is not valid (ASN.1 or Java
     * wise).
     */
    protected abstract int getEncodedDataLength(Object obj) throws ASN1Exception;

    /**
     * Serialize the object's contents in DER format on the given
     * output stream (the object's tag and length are not
     * included).
     *
     * @param obj The Java object to serialize
     *
     * @throws ASN1Exception If the object is not valid (ASN.1 or Java
     * wise).
     * @throws IOException In case of I/O error writing to the output stream.
     */
    protected abstract void encodeData(Object obj, OutputStream out)
        throws ASN1Exception, IOException;

    /**
     * Public API: read the object's tag and length and content from
     * the given stream.
     *
     * @param in The input stream to read.
     *
     * @return The decoded Java object.
     *
     * @throws ASN1Exception If the object is not valid (ASN.1 wise).
     * @throws IOException In case of I/O error reading the input stream.
     */
    public final Object decode(InputStream in)
        throws ASN1Exception, IOException
    {
        return decode(in, null);
    }

    /**
     * Public API: read the object's tag and length and content from
     * the given stream.
     *
     * @param in The input stream to read.
     * @param lenread If non-null, the first element of the array
     * will be incremented by the total number of bytes read.
     *
     * @return The decoded Java object.
     *
     * @throws ASN1Exception If the object is not valid (ASN.1 wise).
     * @throws IOException In case of I/O error reading the input stream.
     */
    public Object decode(InputStream in, int[] lenread) throws ASN1Exception, IOException {
	// Order is fixed: tag, tag check, length, then contents. The tag is checked before the length
	// is read.
	long tag = Util.decodeTag(in, lenread);
	if (!checkTag(tag)) {
	    throw new ASN1Exception("Unexpected ASN.1 tag");
	}
	int len = Util.decodeLength(in, lenread);
	if (lenread != null) {
	    // The contents are counted before they are read. decodeData must consume exactly len bytes
	    // for this count to match the stream.
	    lenread[0] += len;
	}
	return decodeData(tag, len, in);
    }

    /**
     * Public API: return the full length (tag, length and contents)
     * of the DER encoding of the object.
     *
     * @param obj The Java object to serialize.
     *
     * @return The full length of the DER encoding.
     *
     * @throws ASN1Exception If the object is not valid (ASN.1 or Java
     * wise).
     */
    public int getEncodedLength(Object obj) throws ASN1Exception {
	// Under DER, a one-byte tag with 300 content bytes needs a 3-byte length field, giving 1 + 3 +
	// 300 = 304.
	int len = getEncodedDataLength(obj);
	return Util.getEncodedTagLength(getTag()) +
	    Util.getEncodedLengthLength(len) +
	    len;
    }

    /**
     * Public API: serialize the object's tag, length and contents in
     * DER format on the given output stream.
     *
     * @param obj The Java object to serialize
     *
     * @throws ASN1Exception If the object is not valid (ASN.1 or Java
     * wise).
     * @throws IOException In case of I/O error writing to the output stream.
     */
    public void encode(Object obj, OutputStream out)
        throws ASN1Exception, IOException
    {
	// The content length is computed before any contents are written, so composite values are
	// walked twice.
	Util.encodeTag(getTag(), out);
	Util.encodeLength(getEncodedDataLength(obj), out);
	encodeData(obj, out);
    }

    /**
     * Returns exactly len bytes or throws; len 0 gives an empty array. The buffer starts at no
     * more than 8192 bytes and doubles only as data arrives. A large declared length therefore
     * allocates no memory up front; for len 20000 the sizes are 8192, 16384, then 20000.
     */
    protected static byte[] readFully(int len, InputStream in)
        throws ASN1Exception, IOException
    {
        if (len < 0) {
            throw new ASN1Exception("Invalid ASN.1 length");
        }
        // The buffer grows with the data actually read, up to len bytes.
        byte[] res = new byte[Math.min(len, 8192)];
        int off = 0;
        while (off < len) {
            if (off == res.length) {
                // The size is doubled in long arithmetic so it cannot overflow int, and it never
                // grows past len.
                res = Arrays.copyOf(res, (int)Math.min((long)len, 2L * res.length));
            }
            int x = in.read(res, off, res.length - off);
            // End of stream (-1) or a zero-byte read ends decoding here rather than looping.
            if (x <= 0) {
                throw new ASN1Exception("Incomplete ASN.1 contents");
            }
            off += x;
        }
        return res;
    }

    /**
     * Resolves a Java type to a cached, possibly tagged, codec. topclazz stays the class first
     * asked for, through superclass recursion, so the codec instantiates that class. params
     * resolves type variables.
     */
    private static synchronized Codec get(Type type0, Class<?> topclazz,
                             TypeParameters params,
                             ASN1String.Type strtype)
        throws ASN1Exception
    {
        Class<?> clazz = null;
        if (type0 instanceof Class<?>) {
            clazz = (Class<?>)type0;
            // Params of the previous iteration are not kept in the
            // cache key for plain classes.
            params = null;
        } else if (type0 instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)type0;
            Type type1 = pt.getRawType();
            if (type1 instanceof Class<?>) {
                clazz = (Class<?>)type1;
            }
            // Type arguments are resolved against the enclosing params, so the same raw class with
            // different arguments gets a separate cache entry.
            params = TypeParameters.compute(pt, params, strtype);
        } else if (type0 instanceof TypeVariable<?>) {
            if (params == null) {
                throw new ASN1Exception("Inconsistent ASN.1 model");
            }
            // A type variable is never cached itself; it maps to whatever codec the enclosing
            // params bind it to.
            return params.get((TypeVariable<?>)type0);
        } else if (type0 instanceof GenericArrayType) {
            GenericArrayType gat = (GenericArrayType)type0;
            // Only a byte component is mapped. Any other generic array leaves clazz null and fails
            // below.
            if (gat.getGenericComponentType() == byte.class) {
                type0 = byte[].class;
                clazz = byte[].class;
            }
        }
        if (clazz == null) {
            throw new ASN1Exception("Unavailable codec for type " + type0.toString());
        }
        if (topclazz == null) {
            topclazz = clazz;
        }
        // The key is built before the default string type is applied, so a String with a null type
        // and one with UTF8 are cached separately.
        CodecDef cd = new CodecDef(type0, topclazz, params, strtype);
        Codec codec = codecs.get(cd);
        if (codec != null) {
            return codec;
        }
        // Cleared only for the superclass case, because the recursive get() has already run
        // postAdd() on that codec.
        boolean postAdd = true;
        if (type0 == Integer.class || type0 == int.class) {
            codec = IntegerCodec.INSTANCE;
        } else if (type0 == Boolean.class || type0 == boolean.class) {
            codec = BooleanCodec.INSTANCE;
        } else if (type0 == String.class) {
            if (strtype == null) {
                strtype = ASN1String.Type.UTF8;
            }
            codec = new StringCodec(strtype);
        } else if (type0 == BitSet.class) {
            codec = BitStringCodec.INSTANCE;
        } else if (type0 == BigInteger.class) {
            codec = BigIntegerCodec.INSTANCE;
        } else if (type0 == ObjectIdentifier.class) {
            codec = ObjectIdentifierCodec.INSTANCE;
        } else if (type0 == byte[].class) {
            codec = OctetStringCodec.INSTANCE;
        } else if (type0 == Null.class) {
        	codec = new NullTypeCodec();
        } else if (Any.class.isAssignableFrom(clazz)) {
            codec = new AnyTypeCodec((Class<? extends OpaqueData>) clazz);
        } else if (OpaqueSequence.class.isAssignableFrom(clazz)) {
            codec = new OpaqueSequenceCodec((Class<? extends OpaqueData>) clazz);
        } else if (Enum.class.isAssignableFrom(clazz)) {
            ASN1Enumerated a = clazz.getAnnotation(ASN1Enumerated.class);
            // Only the exact annotation value "..." makes the enumeration restricted.
            boolean restricted = a == null ? false : a.value().equals("...");
            codec = new EnumeratedCodec(clazz, restricted);
        } else if (clazz == List.class ||
                   clazz == LinkedList.class ||
                   clazz == ArrayList.class)
        {
            // A List or Set interface is replaced by a concrete class so that decoding can create
            // instances.
            if (topclazz == List.class) {
                topclazz = LinkedList.class;
            }
            TypeVariable<?> tv0 = clazz.getTypeParameters()[0];
            // The element codec comes from params, so the list type must be declared with its type
            // argument.
            Codec comp = params.get(tv0);
            codec = new SequenceOfCodec((Class<? extends Collection<Object>>) topclazz, comp);
        } else if (clazz == Set.class || clazz == HashSet.class) {
            if (topclazz == Set.class) {
                topclazz = HashSet.class;
            }
            TypeVariable<?> tv0 = clazz.getTypeParameters()[0];
            Codec comp = params.get(tv0);
            codec = new SetOfCodec((Class<? extends Collection<Object>>) topclazz, comp);
        } else {
            // The first annotation found wins, in this order: type wrap, choice, sequence, set,
            // named bit string, untagged sequence.
            ASN1TypeWrap typeWrap = clazz.getAnnotation(ASN1TypeWrap.class);
            if (typeWrap != null) {
                codec = new TypeWrapCodec(topclazz, typeWrap.value());
            } else {
                ASN1Choice choice = clazz.getAnnotation(ASN1Choice.class);
                if (choice != null) {
                    codec = new ChoiceCodec(topclazz, choice.value());
                } else {
                    ASN1Sequence sequence = clazz.getAnnotation(ASN1Sequence.class);
                    if (sequence != null) {
                        codec = new SequenceCodec(topclazz, sequence.value());
                    } else {
                        ASN1Set set = clazz.getAnnotation(ASN1Set.class);
                        if (set != null) {
                            codec = new SetCodec(topclazz, set.value());
                        } else {
                            ASN1NamedBitString nbs = clazz.getAnnotation(ASN1NamedBitString.class);
                            if (nbs != null) {
                                codec = new NamedBitStringCodec(topclazz);
                            } else {
                                ASN1UntaggedSequence uts = clazz.getAnnotation(ASN1UntaggedSequence.class);
                                if (uts != null) {
                                    codec = new UntaggedSequenceCodec(topclazz, uts.value());
                                } else {
                                    // Without an annotation, the generic superclass is tried with
                                    // the same topclazz and params. Object and interfaces have
                                    // none, so they end in an error.
                                    Type sc = clazz.getGenericSuperclass();
                                    if (sc != null) {
                                        postAdd = false;
                                        codec = get(sc, topclazz, params, strtype);
                                    } else {
                                        throw new ASN1Exception("Unavailable codec for type "
                                                                + topclazz.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Tags are read from clazz, which in superclass recursion is the superclass. A dynamic tag
        // takes precedence over ASN1Tag.
        ASN1DynamicTag dt = clazz.getAnnotation(ASN1DynamicTag.class);
        Codec tagged;
        if (dt != null) {
            tagged = new DynamicallyTaggedCodec(codec, dt);
        } else {
            ASN1Tag atag = clazz.getAnnotation(ASN1Tag.class);
            tagged = TaggedCodec.build(codec, atag, false);
        }
        // The cache holds the tagged wrapper, while postAdd() below runs on the inner codec.
        codecs.put(cd, tagged);
        if (postAdd) {
            // postAdd() is called on the untagged codec
            codec.postAdd(params);
        }
        return tagged;
    }

    /**
     * Cache key. hashCode leaves out topclazz; keys that differ only by topclazz hash alike but
     * stay unequal.
     */
    static class CodecDef {
        private final Type type;
        private final Class<?> topclazz;
        private final TypeParameters params;
        private final ASN1String.Type strtype;

        public CodecDef(Type type, Class<?> topclazz,
                        TypeParameters params,
                        ASN1String.Type strtype)
        {
            this.type = type;
            this.topclazz = topclazz;
            this.params = params;
            this.strtype = strtype;
        }

        @Override public boolean equals(Object obj) {
            if (!(obj instanceof CodecDef)) {
                return false;
            }
            CodecDef cd = (CodecDef)obj;
            if (!type.equals(cd.type)) {
                return false;
            }
            if (!topclazz.equals(cd.topclazz)) {
                return false;
            }
            // Each nullable member is compared null-safely; two nulls count as equal.
            if (params == null && cd.params != null) {
                return false;
            }
            if (params != null && cd.params == null) {
                return false;
            }
            if (params != null && !params.equals(cd.params)) {
                return false;
            }
            if (strtype == null && cd.strtype != null) {
                return false;
            }
            if (strtype != null && cd.strtype == null) {
                return false;
            }
            if (strtype != null && !strtype.equals(cd.strtype)) {
                return false;
            }
            return true;
        }

        @Override public int hashCode() {
            int hc = type.hashCode();
            hc ^= params == null ? 0 : params.hashCode();
            hc ^= strtype == null ? 0 : strtype.hashCode();
            return hc;
        }
    }
}
