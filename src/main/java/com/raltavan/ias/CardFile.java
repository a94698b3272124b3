/*
 * Gives byte access to one elementary file on the token and caches what has been read or written
 * as a sorted, non-overlapping linked list of Block ranges. The list starts at a zero-length head
 * block at offset 0. Reads go through the inner InputStream, which serves bytes from cached blocks
 * and calls readBlock to fetch missing ranges with READ BINARY, merging them with neighbouring
 * blocks that touch them. write sends data in chunks with INS 0xD6 and copies each accepted chunk
 * into the cache through setBlock. Each card access first runs the application profile's read or
 * write prerequisites, when the path names an application, and then selects the file.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1Exception;
import com.raltavan.ias.structures.FileControlParameters;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.SecurityAttributes;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;

import java.io.IOException;

public class CardFile {
	protected Token token;
	protected P15FilePath path;
	protected FileControlParameters fcp;
	/**
	 * Head of the cache list; it is assigned only in the constructor, so every stream starts its
	 * walk from the same block.
	 */
	protected Block blocks;
	
	private ApplicationProfile appProfile;

	CardFile(Token token, P15FilePath path, FileControlParameters fcp) throws CardException, IASException {
		this.token = token;
		this.path = path;
		this.fcp = fcp;
		
		// With the head at offset 0 and no data, every lookup finds a block at or before any
		// offset, and a first read or write at offset 0 extends the head in place instead of
		// inserting a new block.
		blocks = new Block();
		blocks.offset = 0;
		blocks.data = new byte[0];
		
		if (path.getAid() != null)
			appProfile = token.getProfile().getAppProfile(path.getAid());
	}
	
	CardFile(Token token, P15FilePath path) throws CardException, IASException {
		this(token, path, token.selectEFGetFCI(path));
	}
	
	P15FilePath getPath() { return path; }
	
	FileControlParameters getFCP() { return fcp; }
	
	int getLength() { return fcp.length; }
	
	private SecurityAttributes securityAttributes() {
		// Picks the attribute set for the interface the token currently uses; when the FCP has
		// none for it, a default SecurityAttributes is used instead of failing.
		SecurityAttributes sa = token.isContactLess() ? fcp.securityAttributes.contactless
				: fcp.securityAttributes.contact;
		if (sa == null)
			sa = new SecurityAttributes();
		return sa;
	}
	
	boolean canDelete() throws IASException {
		// Deletion is refused only when the attribute at index 6 is marked never.
		return !(securityAttributes().isNever(6));
	}
	
	boolean canWrite() throws IASException {
		// Writing is refused only when the attribute at index 1 is marked never.
		return !(securityAttributes().isNever(1));
	}
	
	boolean hasSecurityAttributes(SecurityAttributes sa) {
		return securityAttributes().equals(sa);
	}
	
	public InputStream getInputStream() {
		return new InputStream(0, getLength());
	}
	
	public InputStream getInputStream(int pos, int length) {
		return new InputStream(pos, length);
	}
	
	public byte[] read() throws CardException, IASException {
		return read(0, getLength());
	}
	
	public byte[] read(int ofs, int len) throws CardException, IASException {
		// Opens a stream over the whole file and skips ahead, so the cache and the shared
		// card-read path are reused; skip only moves the position and does not touch the card.
		java.io.InputStream is = new InputStream(0, getLength());
		try {
			is.skip(ofs);
			byte buf[] = new byte[len];
			// A short count, or -1 when ofs is at or past the end, means the range runs beyond the
			// file; len 0 returns an empty array.
			if (is.read(buf, 0, len) < len)
				throw new ASN1Exception("End of card file reached");
			return buf;
		}
		catch (IOException e) {
			// InputStream wraps card errors in IOException, so the cause is unwrapped here and
			// callers see the original checked exception.
			if (e.getCause() instanceof CardException)
				throw (CardException)e.getCause();
			else if (e.getCause() instanceof IASException)
				throw (IASException)e.getCause();
			else
				throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public void write(int ofs, byte[] data) throws CardException, IASException {
		if (appProfile != null)
			appProfile.writePrerequisites(token);
		
		token.selectEF(path);
		
		// Example: length 100, ofs 90 and 20 bytes give 110 > 100, so nothing is sent.
		if (data.length + ofs > getLength())
			throw new IASMemoryException();
		
		int remain = data.length;
		int doffset = 0;
		while (remain > 0) {
			int length;
			// Chunks hold at most 230 bytes, so 500 bytes go out as 230, 230 and 40; P1-P2 carry
			// the running offset split into high and low bytes.
			if (remain > 230)
				length = 230;
			else
				length = remain;
			
			ResponseAPDU response = token.transmit(new CommandAPDU(0x00, 0xD6, (byte)(ofs >> 8), (byte)ofs, data, doffset, length));
			if (response.getSW() != 0x9000)
				throw IASException.get("Unable to write file", "WRITE BINARY", response.getSW());
			
			// The cache is updated only after the card accepts a chunk, so when a chunk fails the
			// earlier chunks are already written and cached.
			setBlock(ofs, data, doffset, length);
				
			remain -= length;
			doffset += length;
			ofs += length;
		}
	}
	
	/**
	 * Expects before to be the last cached block starting at or before offset and ending at or
	 * before it. Returns the block that now covers offset.
	 */
	protected Block readBlock(Block before, int offset, int length) throws CardException, IASException {
		// Rounds up to whole 231-byte units: length 10 gives 231 and length 232 gives 462.
		int blen = ((length - 1) / 231 + 1) * 231;
		
		// truncate beneath next block / file boundary
		if (before.next == null) {
			// Example: file length 300 and offset 100 give 331 > 300, so blen becomes 200;
			// clamping at the next block keeps cached ranges from overlapping.
			if (offset + blen > getLength())
				blen = getLength() - offset;			
		}
		else {
			if (offset + blen > before.next.offset)
				blen = before.next.offset - offset;
		}
		
		// mprev is true when before ends exactly at offset, and mnext when the next block starts
		// exactly where the fetched range ends; touching blocks are joined into one array.
		boolean mprev = (before.offset + before.data.length == offset);
		boolean mnext = (before.next != null && before.next.offset == offset + blen);
		byte[] buf = new byte[blen + (mprev ? before.data.length : 0) + (mnext ? before.next.data.length : 0)];
		
		int boffset;
		if (mprev) {
			System.arraycopy(before.data, 0, buf, 0, before.data.length);
			boffset = before.data.length;
		}
		else {
			boffset = 0;
		}
		if (mnext) {
			System.arraycopy(before.next.data, 0, buf, boffset + blen, before.next.data.length);
		}
		
		if (appProfile != null)
			appProfile.readPrerequisites(token);
		
		token.selectEF(path);
		
		int remain = blen;
		int roffset = offset;
		while (remain > 0) {
			// Each read asks for up to 231 bytes but advances by the number of bytes the card
			// returns, so a shorter answer just leads to another command.
			int rlen = remain > 231 ? 231 : remain;
			ResponseAPDU response = token.transmit(new CommandAPDU(0x00, 0xB0, (byte)(roffset >> 8), (byte)roffset,
					rlen));
			if (response.getSW() != 0x9000)
				throw IASException.get("Unable to read file", "READ BINARY", response.getSW());
			
			byte data[] = response.getData();
			// An empty answer would never reduce remain, so it raises an error instead of looping
			// forever.
			if (data.length == 0)
				throw new IASException("READ BINARY returned zero bytes");
			
			System.arraycopy(data, 0, buf, boffset, data.length);
			boffset += data.length;
			roffset += data.length;
			remain -= data.length;
		}
		
		// mprev mnext
		// false false insert new block after the previous one
		// true  false extend the previous block
		// false true  extend the next block
		// true  true  merge previous block, read data and next block

		if (!mprev && !mnext) {
			Block newBlock = new Block();
			newBlock.offset = offset;
			newBlock.data = buf;
			newBlock.next = before.next;
			before.next = newBlock;
			return newBlock;
		}
		else if (mprev && !mnext) {
			before.data = buf;
			return before;
		}
		else if (!mprev && mnext) {
			before.next.data = buf;
			// The next block now begins with the fetched bytes, so its start moves back to offset.
			before.next.offset = offset;
			return before.next;
		}
		else {
			before.data = buf;
			before.next = before.next.next;
			return before;
		}
	}
	
	/**
	 * Copies length bytes of data, starting at doffset, into the cache at file offset ofs, so
	 * later reads see written bytes without a card read. Existing blocks may be merged or dropped.
	 */
	protected void setBlock(int ofs, byte[] data, int doffset, int length) {
		int end = ofs + length;
		
		/*
		 * Find block to insert data to.
		 * b1 b2 b3
		 * [--[-----[--
		 *  |  |  |  |
		 * |------> |
		 * |< |
		 *      |< |
		 *    |----->
		 *       |---->
		 */
		Block before = blocks;
		while (before.next != null) {
			if (before.next.offset > ofs)
				break;
			before = before.next;
		}

		/* Drop following blocks that are fully covered by the written range.
		 * [--]        b1
		 *     [-----] b2
		 *            [--]
		 *   |-----> <-|
		 *<-------------->
		 */
		while (before.next != null) {
			// Following blocks start after ofs, so a block that also ends by end lies wholly
			// inside the write and is unlinked.
			if (before.next.offset + before.next.data.length > end)
				break;
			before.next = before.next.next;
		}
		
		// True when before reaches ofs, touching or overlapping it, so the written bytes join that
		// block.
		boolean mprev = (before.offset + before.data.length >= ofs);
		
		// Check for overwrite case
		if (mprev && before.offset + before.data.length >= end) {
			System.arraycopy(data, doffset, before.data, ofs - before.offset, length);
			return;
		}
		
		// A next block that survives the drop loop ends after end; if it starts by end, it touches
		// or overlaps the write and is merged.
		boolean mnext = (before.next != null && before.next.offset <= end);
		
		int bstart = mprev ? before.offset : ofs;
		int bend = mnext ? before.next.offset + before.next.data.length : end;
		
		// Example: before [0,10), next [12,20), write at ofs 8 with length 5 gives end 13, bstart
		// 0 and bend 20. Bytes 0-7 come from before, 13-19 from next's index 1 onward ((20-8)-5 =
		// 7 bytes) and 8-12 from data.
		byte[] blockData = new byte[bend - bstart];
		if (mprev) {
			System.arraycopy(before.data, 0, blockData, 0, ofs - bstart);
		}
		if (mnext) {
			System.arraycopy(before.next.data, end - before.next.offset, blockData, end - bstart, (bend - ofs) - length);
		}
		System.arraycopy(data, doffset, blockData, ofs - bstart, length);
		
		// mprev mnext
		// false false insert new block after the previous one
		// true  false extend the previous block
		// false true  extend the next block
		// true  true  merge previous block, written data and next block
		
		if (!mprev && !mnext) {
			Block newBlock = new Block();
			newBlock.offset = ofs;
			newBlock.data = blockData;
			newBlock.next = before.next;
			before.next = newBlock;
		}
		else if (mprev && !mnext) {
			before.data = blockData;
		}
		else if (!mprev && mnext) {
			before.next.data = blockData;
			before.next.offset = ofs;
		}
		else {
			before.data = blockData;
			before.next = before.next.next;
		}
	}
	
	/**
	 * The block pointer only moves forward along the shared list, and card errors surface as
	 * IOException.
	 */
	class InputStream extends java.io.InputStream {
		protected CardFile.Block block = blocks;
		protected int pos;
		protected int maxlen;
		
		public InputStream(int pos, int maxlen) {
			this.pos = pos;
			// maxlen holds an end position rather than a count. A request past the file is
			// clamped: length 100, pos 90 and a request of 20 give an end of 100.
			this.maxlen = pos + maxlen;
			if (maxlen > getLength() - pos)
				this.maxlen = getLength();
		}
		
		@Override
		public int read() throws IOException {
			byte bv;
			if (pos >= block.offset && pos < block.offset + block.data.length)
				bv = block.data[pos++ - block.offset];
			else {
				byte[] b = new byte[1];
				if (read(b, 0, 1) == -1)
					return -1;
				bv = b[0];
			}
			// Masks to 0..255 so that a 0xFF byte is not mistaken for the -1 end marker.
			return ((int)bv) & 0xff;
		}
		
		@Override
		public int read(byte b[], int offset, int len) throws IOException {
			if (len == 0)
				return 0;
			
			try {
				if (pos >= maxlen)
					return -1;
				if (pos + len > maxlen)
					len = maxlen - pos;
	
				int boffs = 0;
	
				while (len > 0) {
					// The list is searched only when the current block ends at or before pos; the
					// search advances to the last block starting at or before pos.
					if (block.offset + block.data.length <= pos) {
						while (block.next != null) {
							if (block.next.offset > pos)
								break;
							block = block.next;
						}

						// read missing block
						if (block.offset + block.data.length <= pos) {
							// No cached block covers pos, so the remaining wanted length is
							// fetched and merged.
							block = CardFile.this.readBlock(block, pos, len);
						}
					}
					
					int bpos = pos - block.offset;
					int sz = Math.min(len, block.data.length - bpos);
					
					System.arraycopy(block.data, bpos, b, offset, sz);
					offset += sz;
					pos += sz;
					len -= sz;
					boffs += sz;
				}
				
				return boffs;
			}
			catch (CardException e) {
				throw new IOException(e);
			}
			catch (IASException e) {
				throw new IOException(e);
			}
		}
		
		@Override
		public long skip(long n) {
			// Has no bounds check and no card access; a read after skipping past maxlen returns
			// -1.
			pos += n;
			return n;
		}
		
		@Override
		public int available() {
			// Counts bytes left in the window, whether or not they are cached yet.
			int a = maxlen - pos;
			return a < 0 ? 0 : a;
		}
	}
	
	/**
	 * One cached range: data holds the bytes that start at file offset offset, and next links to
	 * the following range in ascending order.
	 */
	protected static class Block {
		public byte[] data;
		public Block next;
		public int offset;
	}
}
