/*
 * Holds the display data for one list row: texts, a thumbnail URL or image resource id, and check,
 * image and unread flags. Instances come from the Builder, whose values the private constructor
 * copies once, or from deprecated constructors that fill only the texts and the unread flag. After
 * construction only the checked flag can change, through setChecked, toggleChecked and
 * toggleCheckedIfImageShown. The class is Serializable with a fixed serialVersionUID.
 */
package com.mimetia.appme.views.adapters;

import java.io.Serializable;

public class BaseAdapterItem implements Serializable {

    /**
     * Fixed, so serialized items stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -7610652335668593198L;

    protected String mTitle;

    protected String mSubtitle;

    protected String mDetailText;

    protected String mThumbnailUrl;

    /**
     * Drawable resource id; 0 when not set, as with every deprecated constructor.
     */
    protected int mImageResouceId;

    /**
     * Read by callers through isCheckable(); toggleChecked does not consult it.
     */
    protected boolean isCheckable;

    protected boolean isChecked;

    /**
     * 画像が表示できる状態であるか
     */
    protected boolean isShowImage;

    /**
     * 未読か（TRUE） / 既読か（FALSE）
     */
    protected boolean isUnread;

    /**
     * Default constructor.
     *
     * @deprecated Please use BaseAdapterItem#newBuilder()
     */
    @Deprecated
    public BaseAdapterItem() {

    }

    /**
     * Convenience constructor.
     */
    @Deprecated
    public BaseAdapterItem(String title, String detailText) {
        // Title and detail text only; subtitle and thumbnail stay null.
        this(title, null, detailText, null);
    }

    /**
     * Convenience constructor.
     */
    @Deprecated
    public BaseAdapterItem(String title, String subtitle, String thumbnailUrl) {
        // The third argument is the thumbnail URL, not the detail text, which stays null.
        this(title, subtitle, null, thumbnailUrl);
    }

    /**
     * Convenience constructor.
     */
    @Deprecated
    public BaseAdapterItem(String title, String subtitle, String detailText, String thumbnailUrl) {
        this(title, subtitle, detailText, thumbnailUrl, false);
    }

    /**
     * Convenience constructor.
     */
    @Deprecated
    public BaseAdapterItem(String title, String subtitle, String detailText, String thumbnailUrl,
                           boolean unRead) {
        // Fields not set here keep their defaults: resource id 0 and the checkable, checked and
        // image flags false.
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mDetailText = detailText;
        this.mThumbnailUrl = thumbnailUrl;
        this.isUnread = unRead;
    }

    /**
     * getTitle
     *
     * @return title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Get sub title.
     *
     * @return sub title.
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Get Detail text.
     *
     * @return detail text.
     */
    public String getDetailText() {
        return mDetailText;
    }

    /**
     * Get thumbnail url.
     *
     * @return thumbnail url.
     */
    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * Get Resouce id.
     *
     * @return resouce id.
     */
    public int getImageResouceId() {
        return mImageResouceId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    public void toggleChecked() {
        isChecked = !isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isUnread() {
        return isUnread;
    }

    /**
     * Only rows built with withIsShowImage(true) flip; for others the call does nothing.
     */
    public void toggleCheckedIfImageShown() {
        if (isShowImage) {
            toggleChecked();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies the builder's values, so later builder calls do not affect an item already built.
     */
    private BaseAdapterItem(Builder builder) {
        mTitle = builder.mTitle;
        mSubtitle = builder.mSubtitle;
        mDetailText = builder.mDetailText;
        mThumbnailUrl = builder.mThumbnailUrl;
        mImageResouceId = builder.mImageResouceId;
        isCheckable = builder.isCheckable;
        isChecked = builder.isChecked;
        isShowImage = builder.isShowImage;
        isUnread = builder.isUnread;
    }

    /**
     * {@code Builder} builds instances of {@link BaseAdapterItem}.
     */
    public static final class Builder {

        /**
         * Builder fields start as null, 0 and false, which is what an item gets for any setter
         * never called.
         */
        private String mTitle;
        private String mSubtitle;
        private String mDetailText;
        private String mThumbnailUrl;
        private int mImageResouceId;
        private boolean isCheckable;
        private boolean isChecked;
        private boolean isShowImage;
        private boolean isUnread;

        private Builder() {

        }

        /**
         * Each with-setter returns this so calls chain; calling one twice keeps the last value.
         */
        public Builder withTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.mSubtitle = subtitle;
            return this;
        }

        public Builder withDetailText(String detailText) {
            this.mDetailText = detailText;
            return this;
        }

        public Builder withThumbnailUrl(String thumbnailUrl) {
            this.mThumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder withImageResouceId(int imageResouceId) {
            mImageResouceId = imageResouceId;
            return this;
        }

        public Builder withIsCheckable(boolean isCheckable) {
            this.isCheckable = isCheckable;
            return this;
        }

        public Builder withIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
            return this;
        }

        public Builder withIsShowImage(boolean isShowImage) {
            this.isShowImage = isShowImage;
            return this;
        }

        public Builder withIsUnread(boolean isUnread) {
            this.isUnread = isUnread;
            return this;
        }

        /**
         * Each call returns a new item, so one Builder can produce several items with the same
         * values.
         */
        public BaseAdapterItem build() {
            return new BaseAdapterItem(this);
        }
    }
}
