/*
 * Pairs a wrapped Glide key with an int version, so changing the version changes both equality and
 * the disk-cache digest.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

public final class VersionedKey implements Key {
	
	public final int version;
	public final Key key;
	
	public VersionedKey(int version, Key key) {
		this.version = version;
		this.key = key;
	}
	
	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		key.updateDiskCacheKey(messageDigest);
		// Appends the version as Integer.SIZE / Byte.SIZE = 4 big-endian bytes after the wrapped
		// key's bytes; version 1 adds 00 00 00 01.
		messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(version).array());
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o instanceof VersionedKey) {
			VersionedKey other = (VersionedKey) o;
			return version == other.version && key.equals(other.key);
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return Util.hashCode(key, version);
	}
}
