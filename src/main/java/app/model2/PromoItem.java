package app.model2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PromoItem implements Parcelable {
    public String category;
    public String title;
    public String url, linkUrl, summary;
    public String iconPath;
    public String imageUrl;
    public Bitmap icon = null;
    public int priority = 0, visible = 1, position = 0, colSpan = 1, rowSpan = 1, sortOrder;

    public PromoItem(Parcel parcel){
        title = parcel.readString();
        summary = parcel.readString();
        priority = parcel.readInt();
        visible = parcel.readInt();
        position = parcel.readInt();
        rowSpan = parcel.readInt();
        colSpan = parcel.readInt();
        url = parcel.readString();
        imageUrl = parcel.readString();
        linkUrl  = parcel.readString();
        category = parcel.readString();
        iconPath = parcel.readString();
        icon = parcel.readParcelable( Bitmap.class.getClassLoader() );
        sortOrder = parcel.readInt();
    }

    public PromoItem() {
        title = StringDecoder.decryptString(new byte[]{}, 105);
        summary = StringDecoder2.decode(new byte[]{}, 103);

        priority = 0;
        visible = 1;
        position = 0;
        colSpan = 1;
        rowSpan = 1;
        url = "";
        linkUrl = null;

        imageUrl = "";
        icon = null;
        iconPath = null;
        sortOrder = 1;
    }

    public static final Creator<PromoItem> CREATOR = new Creator<PromoItem>() {
        @Override
        public PromoItem createFromParcel(Parcel parcel) {
            return new PromoItem(parcel);
        }

        @Override
        public PromoItem[] newArray(int i) {
            return new PromoItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(summary);
        parcel.writeInt(priority);
        parcel.writeInt(visible);
        parcel.writeInt(position);
        parcel.writeInt(rowSpan);
        parcel.writeInt(colSpan);
        parcel.writeString(url);
        parcel.writeString(imageUrl);
        parcel.writeString(linkUrl);
        parcel.writeString(category);
        parcel.writeString(iconPath);
        parcel.writeParcelable(icon, 0);
        parcel.writeInt(sortOrder);
    }
}
