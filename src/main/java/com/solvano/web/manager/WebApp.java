/*
 * Describes one web page the app can open: an id, a display name, a host and path that form its
 * address, a JS plugin name, a title, optional inline HTML and a message flag. It travels between
 * components as a Parcelable, can serve as a list Item, and can be cloned. Identity rests on id
 * alone, because equals and hashCode read nothing else. Two entries with the same id but different
 * addresses count as equal and collide in sets and maps.
 */
package com.solvano.web.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.recyclerview.compat.Item;

import java.util.Arrays;

public class WebApp implements Parcelable,Item, Cloneable {

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the exact order
     * writeToParcel writes them.
     */
    public static final Creator<WebApp> CREATOR = new Creator<WebApp>() {
        @Override
        public WebApp createFromParcel(Parcel source) {
            return new WebApp(source);
        }

        @Override
        public WebApp[] newArray(int size) {
            return new WebApp[size];
        }
    };

    private int id;
    private String name;
    private boolean useGfbHost;
    private String host;
    private String path;
    private String jsPlugin;
    private String title;
    private String htmlBody;
    private boolean isShowMessage;

    public WebApp() {
    }

    /**
     * Mirrors writeToParcel field for field. A new field must go in the same position in both, or
     * every later field is read from the wrong bytes.
     */
    protected WebApp(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Booleans travel as one byte; any nonzero value reads back as true.
        this.useGfbHost = in.readByte() != 0;
        this.host = in.readString();
        this.path = in.readString();
        this.jsPlugin = in.readString();
        this.title = in.readString();
        this.htmlBody = in.readString();
        this.isShowMessage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.useGfbHost ? (byte) 1 : (byte) 0);
        dest.writeString(this.host);
        dest.writeString(this.path);
        dest.writeString(this.jsPlugin);
        dest.writeString(this.title);
        dest.writeString(this.htmlBody);
        dest.writeByte(this.isShowMessage ? (byte)1:(byte)0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUseGfbHost() {
        return useGfbHost;
    }

    public void setUseGfbHost(boolean useGfbHost) {
        this.useGfbHost = useGfbHost;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJsPlugin() {
        return jsPlugin;
    }

    public void setJsPlugin(String jsPlugin) {
        this.jsPlugin = jsPlugin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    /**
     * Joins host and path with no separator: host "a.com/" and path "x.html" give "a.com/x.html".
     * A null part first goes through ViewExtension.getTextIfNull.
     */
    public String getRealPath() {
        return ViewExtension.getTextIfNull(host) + ViewExtension.getTextIfNull(path);
    }

    public boolean isShowMessage() {
        return isShowMessage;
    }

    public void setShowMessage(boolean showMessage) {
        isShowMessage = showMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof WebApp)) {
            return false;
        }
        WebApp webApp = (WebApp) obj;
        // A matching id is enough; the other fields are never compared.
        if (webApp.getId() == this.id) {
            return true;
        }
        // Different ids fall back to Object.equals, which is reference identity.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "WebApp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", useGfbHost=" + useGfbHost +
                ", host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", jsPlugin='" + jsPlugin + '\'' +
                ", title='" + title + '\'' +
                ", htmlBody='" + htmlBody + '\'' +
                ", isShowMessage=" + isShowMessage +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes only id, consistent with equals; for id 7 this gives 31 * 1 + 7 = 38.
        return Arrays.hashCode(new int[]{id});
    }

    @Override
    protected WebApp clone() throws CloneNotSupportedException {
        return (WebApp)super.clone();
    }
}
