package app.cache.key;

import cache.SignatureKey;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import util.Hashes;

/**
 * Wraps another key with a version number; it is equal only when both version and key match.
 */
public final class VersionedKey implements SignatureKey {
	
	public final int version;
	public final SignatureKey key;
	
	public VersionedKey(int version, SignatureKey key) {
		this.version = version;
		this.key = key;
	}
	
	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		key.updateDiskCacheKey(messageDigest);
		// The version is added as 4 big-endian bytes after the wrapped key's data, so the same key
		// with another version gives another digest.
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
		return Hashes.hash(version, key);
	}
}
