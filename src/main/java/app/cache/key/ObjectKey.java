/*
 * Wraps any non-null object as a Glide cache key. The key's equality, hash and disk-cache digest
 * all come from that object.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
	
	public final Object object;
	
	public ObjectKey(Object object) {
		Preconditions.checkNotNull(object);
		this.object = object;
	}
	
	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		// Digests the object's toString text in Key.CHARSET. Two objects with the same text
		// therefore give the same disk key, even if equals tells them apart.
		messageDigest.update(object.toString().getBytes(Key.CHARSET));
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o instanceof ObjectKey) {
			ObjectKey obj = (ObjectKey) o;
			return object.equals(obj.object);
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return object.hashCode();
	}
	
	@Override
	public final String toString() {
		return "ObjectKey{object=" + object + '}';
	}
}
