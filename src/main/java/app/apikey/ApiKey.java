/*
 * Immutable key made of an API, its options and a tag. Equality compares all three, and the hash
 * is computed once at construction, so the key can be used in hash-based maps.
 */
package app.apikey;

import java.util.Arrays;

import common.ObjectUtils;

public final class ApiKey<O extends com.google.android.gms.common.api.a_2.d>
{
    public final com.google.android.gms.common.api.a_2<O> api;
    public final O options;
    public final String tag;
    public final int hash;

    public ApiKey(com.google.android.gms.common.api.a_2<O> api, O options, String tag)
    {
        this.api = api;
        this.options = options;
        this.tag = tag;
        // The hash is cached because all three fields are final. It is built from the same three
        // fields that equals compares, so equal keys always have equal hashes.
        hash = Arrays.hashCode(new Object[] {
            api, options, tag
        });
    }


    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof ApiKey))
        {
            return false;
        } else
        {
            obj = (ApiKey)obj;
            return ObjectUtils.equal(api, ((ApiKey) (obj)).api) && ObjectUtils.equal(options, ((ApiKey) (obj)).options) && ObjectUtils.equal(tag, ((ApiKey) (obj)).tag);
        }
    }

    @Override
    public final int hashCode()
    {
        return hash;
    }
}
