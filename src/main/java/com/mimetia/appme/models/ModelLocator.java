/*
 * Keeps one instance of each model behind a synchronized, process-wide singleton, creating each
 * only when it is first asked for. Every screen and service that asks for a model therefore gets
 * the same object and the state it holds. Each getter follows the same pattern: it checks the
 * field, constructs the model with its no-argument constructor if the field is null, and returns
 * it. Because getInstance and each getter are synchronized, two threads racing on first use still
 * get a single instance, at the cost of taking a lock on every call. No field is ever cleared, so
 * a model lives as long as the process.
 */
package com.mimetia.appme.models;

/**
 * Holds the one shared instance of each model. Each model is made on first use, so UserModel
 * reads the stored user only after the application has set up the database.
 */
public class ModelLocator {

    /**
     * This is created only by getInstance, and the private constructor stops other code from
     * making a second locator.
     */
    private static ModelLocator sInstance;

    /**
     * Each field stays null until its getter is first called, so code inside this class should go
     * through the getters rather than read the fields directly.
     */
    private BeaconAnalyticsModel mBeaconAnalyticsModel;
    private BeaconNoticeModel mBeaconNoticeModel;
    private CalenderModel mCalenderModel;
    private CastModel mCastModel;
    private CommonModel mCommonModel;
    private CouponUseModel mCouponUseModel;
    private MenuModel mMenuModel;
    private PointModel mPointModel;
    private PointPublisherModel mPointPublisherModel;
    private PointUseModel mPointUseModel;
    private PriceSystemModel mPriceSystemModel;
    private PushModel mPushModel;
    private RecruitModel mRecruitModel;
    private ReservationModel mReservationModel;
    private ReservationInfoModel mReservationInfoModel;
    private TopModel mTopModel;
    private UserLoginModel mUserLoginModel;
    private UserModel mUserModel;
    private YoutubeModel mYoutubeModel;

    private ModelLocator() {
    }

    /**
     * This takes a class-level lock because the null check and the assignment must happen
     * together. Without it, two threads could both see null and build two locators, each with its
     * own models.
     */
    public static synchronized ModelLocator getInstance() {
        if (sInstance == null) {
            sInstance = new ModelLocator();
        }
        return sInstance;
    }

    /**
     * This takes an instance-level lock on the locator, which all model getters share, so creating
     * one model briefly blocks the others. A model constructor that calls another getter on the
     * same thread still works, because Java locks are reentrant.
     */
    public synchronized BeaconAnalyticsModel getBeaconAnalyticsModel() {
        if (mBeaconAnalyticsModel == null) {
            mBeaconAnalyticsModel = new BeaconAnalyticsModel();
        }
        return mBeaconAnalyticsModel;
    }

    public synchronized BeaconNoticeModel getBeaconNoticeModel() {
        if (mBeaconNoticeModel == null) {
            mBeaconNoticeModel = new BeaconNoticeModel();
        }
        return mBeaconNoticeModel;
    }

    public synchronized CalenderModel getCalenderModel() {
        if (mCalenderModel == null) {
            mCalenderModel = new CalenderModel();
        }
        return mCalenderModel;
    }

    public synchronized CastModel getCastModel() {
        if (mCastModel == null) {
            mCastModel = new CastModel();
        }
        return mCastModel;
    }

    public synchronized CommonModel getCommonModel() {
        if (mCommonModel == null) {
            mCommonModel = new CommonModel();
        }
        return mCommonModel;
    }

    public synchronized CouponUseModel getCouponUseModel() {
        if (mCouponUseModel == null) {
            mCouponUseModel = new CouponUseModel();
        }
        return mCouponUseModel;
    }

    public synchronized MenuModel getMenuModel() {
        if (mMenuModel == null) {
            mMenuModel = new MenuModel();
        }
        return mMenuModel;
    }

    public synchronized PointModel getPointModel() {
        if (mPointModel == null) {
            mPointModel = new PointModel();
        }
        return mPointModel;
    }

    /**
     * QRCodeReaderActivity grants points through this after a scan, and the same instance is
     * reused for every scan.
     */
    public synchronized PointPublisherModel getPointPublisherModel() {
        if (mPointPublisherModel == null) {
            mPointPublisherModel = new PointPublisherModel();
        }
        return mPointPublisherModel;
    }

    public synchronized PointUseModel getPointUseModel() {
        if (mPointUseModel == null) {
            mPointUseModel = new PointUseModel();
        }
        return mPointUseModel;
    }

    public synchronized PriceSystemModel getPriceSystemModel() {
        if (mPriceSystemModel == null) {
            mPriceSystemModel = new PriceSystemModel();
        }
        return mPriceSystemModel;
    }

    public synchronized PushModel getPushModel() {
        if (mPushModel == null) {
            mPushModel = new PushModel();
        }
        return mPushModel;
    }

    public synchronized RecruitModel getRecruitModel() {
        if (mRecruitModel == null) {
            mRecruitModel = new RecruitModel();
        }
        return mRecruitModel;
    }

    public synchronized ReservationModel getReservationModel() {
        if (mReservationModel == null) {
            mReservationModel = new ReservationModel();
        }
        return mReservationModel;
    }

    public synchronized ReservationInfoModel getReservationInfoModel() {
        if (mReservationInfoModel == null) {
            mReservationInfoModel = new ReservationInfoModel();
        }
        return mReservationInfoModel;
    }

    public synchronized TopModel getTopModel() {
        if (mTopModel == null) {
            mTopModel = new TopModel();
        }
        return mTopModel;
    }

    public synchronized UserLoginModel getUserLoginModel() {
        if (mUserLoginModel == null) {
            mUserLoginModel = new UserLoginModel();
        }
        return mUserLoginModel;
    }

    public synchronized UserModel getUserModel() {
        if (mUserModel == null) {
            mUserModel = new UserModel();
        }
        return mUserModel;
    }

    /**
     * This is the last of the getters. Adding a model means adding a field and a getter of this
     * same shape.
     */
    public synchronized YoutubeModel getYoutubeModel() {
        if (mYoutubeModel == null) {
            mYoutubeModel = new YoutubeModel();
        }
        return mYoutubeModel;
    }
}
