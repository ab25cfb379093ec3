package app.cache.key;

import cache.SignatureKey;

import com.bumptech.glide.e_2;

import java.security.MessageDigest;

public final class ObjectKey implements SignatureKey {
	
	public final Object object;
	
	public ObjectKey(Object object) {
		e_2.B(object);
		this.object = object;
	}
	
	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		// The disk digest comes from toString(), while equals and hashCode use the object itself,
		// so those must agree for the disk cache to match.
		messageDigest.update(object.toString().getBytes(SignatureKey.CHARSET));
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
