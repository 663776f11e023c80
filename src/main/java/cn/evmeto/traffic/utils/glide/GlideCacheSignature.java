/*
 * A Glide cache key whose disk-cache digest is always the same fixed identifier bytes, so all
 * instances hash alike; the flag it carries is readable by callers but is not fed into the digest.
 */
package cn.evmeto.traffic.utils.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class GlideCacheSignature implements Key {
    public static final String ID = "com.sylato.rmt.utils.glide.GlideCacheSignature";
    public static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * 是否不可删除的文件
     */
    public final boolean isUnDeleteableFile;

    public GlideCacheSignature(boolean unDeleteable) {
        this.isUnDeleteableFile = unDeleteable;
    }

    public boolean isUnDeleteableFile() {
        return isUnDeleteableFile;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
