/*
 * A stored record with key, config id, site name, picture, name and creation time, set through
 * plain setters.
 */
package model;

import com.tornerix.android.tv.db.AppDatabase;

public final class Keep {
    public String key;
    public int configId;
    public String siteName;
    public String pic;
    public String name;
    public long createTime;

    public void setKey(String key) { this.key = key; }

    public void setConfigId(int configId) { this.configId = configId; }

    public void setSiteName(String siteName) { this.siteName = siteName; }

    public void setPic(String pic) { this.pic = pic; }

    public void setName(String name) { this.name = name; }

    public void setCreateTime(long createTime) { this.createTime = createTime; }

    /**
     * Removes the stored row by configId and key, so those two fields must be set. The other
     * fields play no part.
     */
    public void delete() {
        AppDatabase.get().getKeepDao().delete(configId, key);
    }
}
