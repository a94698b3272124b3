/*
 * Locates a file as an ASN.1 CHOICE of a plain path, a tag reference, or an application file or
 * tag reference. Int-based constructors pack 16-bit file identifiers high byte first into path
 * bytes. makeAbsolute joins a relative path onto a base location and keeps the base's AID when it
 * has one. Equality and hashing look at a single alternative, checked in declaration order.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.Util;
import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.Arrays;

@ASN1Choice({"path", "tagRef", "appFileRef", "appTagRef" })
public class P15FilePath {

	public byte[] path;
	@ASN1Tag(0)
	public P15TagRef tagRef;
	@ASN1Tag(1)
	public P15AppFileRef appFileRef;
	@ASN1Tag(2)
	public P15AppTagRef appTagRef;

	public P15FilePath() {
	}

	// Copy constructor: the path bytes are cloned and each reference is rebuilt through its own
	// copy constructor. Editing the copy's path array therefore leaves src untouched.
	public P15FilePath(P15FilePath src) {
		this.path = src.path == null ? null : src.path.clone();
		this.tagRef = src.tagRef == null ? null : new P15TagRef(src.tagRef);
		this.appFileRef = src.appFileRef == null ? null : new P15AppFileRef(src.appFileRef);
		this.appTagRef = src.appTagRef == null ? null : new P15AppTagRef(src.appTagRef);
	}

	// Each int becomes two bytes, high byte first, and only its low 16 bits count. For example,
	// (0x3F00, 0x5015) gives 3F 00 50 15. No arguments or an explicit null give an empty path.
	public P15FilePath(int... path) {
		if (path == null) {
			this.path = new byte[0];
		} else {
			this.path = new byte[path.length * 2];
			int i = 0;
			for (int p : path) {
				this.path[i++] = (byte) (p >> 8);
				this.path[i++] = (byte) (p & 0xFF);
			}
		}
	}

	// Uses the same packing, but stores it as an application file reference with a cloned aid. A
	// null aid throws NullPointerException.
	public P15FilePath(byte[] aid, int... path) {
		this.appFileRef = new P15AppFileRef();
		this.appFileRef.aid = aid.clone();
		if (path == null) {
			this.appFileRef.path = new byte[0];
		} else {
			this.appFileRef.path = new byte[path.length * 2];
			int i = 0;
			for (int p : path) {
				this.appFileRef.path[i++] = (byte) (p >> 8);
				this.appFileRef.path[i++] = (byte) (p & 0xFF);
			}
		}
	}

	// Compares only the first alternative set on both sides, in path, tagRef, appFileRef,
	// appTagRef order. If no alternative is set on both, the result is false.
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof P15FilePath)) {
			return false;
		}
		P15FilePath that = (P15FilePath) o;
		if (this.path != null && that.path != null) {
			return Arrays.equals(this.path, that.path);
		}
		if (this.tagRef != null && that.tagRef != null) {
			return this.tagRef.equals(that.tagRef);
		}
		if (this.appFileRef != null && that.appFileRef != null) {
			return this.appFileRef.equals(that.appFileRef);
		}
		if (this.appTagRef != null && that.appTagRef != null) {
			return this.appTagRef.equals(that.appTagRef);
		}
		return false;
	}

	// Hashes the first non-null alternative. Reference hashes are XORed with a different constant
	// per kind, so equal contents of different kinds usually hash apart. Returns 0 when nothing is
	// set.
	@Override
	public int hashCode() {
		if (this.path != null) return Arrays.hashCode(this.path);
		if (this.tagRef != null) return this.tagRef.hashCode() ^ 0x1111;
		if (this.appFileRef != null) return this.appFileRef.hashCode() ^ 0x2222;
		if (this.appTagRef != null) return this.appTagRef.hashCode() ^ 0x3333;
		return 0;
	}

	// Every branch returns a new instance, never this.
	public P15FilePath makeAbsolute(P15FilePath odf) {
		// With no base, an existing application reference, or a path that Util.startsWith3F00
		// accepts, there is nothing to prepend, so a copy is returned.
		if (odf == null || this.appFileRef != null || Util.startsWith3F00(this.path)) {
			return new P15FilePath(this);
		}
		// When both are plain paths, the result is the plain path Util.bufConcat(base path, this
		// path).
		if (odf.path != null && this.path != null) {
			P15FilePath filePath = new P15FilePath();
			filePath.path = Util.bufConcat(odf.path, this.path);
			return filePath;
		}
		// For an application base, the result is an application file reference with a cloned base
		// AID and this path joined after the base's application path.
		if (odf.appFileRef != null && this.path != null) {
			P15FilePath filePath = new P15FilePath();
			filePath.appFileRef = new P15AppFileRef();
			filePath.appFileRef.aid = odf.appFileRef.aid.clone();
			filePath.appFileRef.path = Util.bufConcat(odf.appFileRef.path, this.path);
			return filePath;
		}
		// Other combinations, such as a base given only as a tag reference, come back as copies.
		return new P15FilePath(this);
	}

	// Returns a clone of the AID from whichever application reference is set, checking appFileRef
	// first. Plain paths and bare tag references give null.
	public byte[] getAid() {
		if (this.appFileRef != null) return this.appFileRef.aid.clone();
		if (this.appTagRef != null) return this.appTagRef.aid.clone();
		return null;
	}

	// Reads the last two bytes of the application file path as an unsigned 16-bit value, so 50 15
	// 44 01 gives 0x4401. Returns -1 when appFileRef is unset or its path is shorter than two
	// bytes.
	public int getEfid() {
		if (this.appFileRef != null) {
			if (this.appFileRef.path.length < 2) {
				return -1;
			}
			// Masking with 0xFF stops sign extension, which would otherwise turn byte 0x80
			// negative.
			return ((this.appFileRef.path[this.appFileRef.path.length - 2] & 0xFF) << 8) |
					(this.appFileRef.path[this.appFileRef.path.length - 1] & 0xFF);
		}
		return -1;
	}

}
