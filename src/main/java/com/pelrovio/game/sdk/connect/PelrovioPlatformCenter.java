package com.pelrovio.game.sdk.connect;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.net.model.PlatFromInfo;
import com.pelrovio.gamesdk.net.service.BaseService;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.Constants;
import com.pelrovio.gamesdk.utils.SPUtils;

/**
 * The game's ids from the developer parameters, and the platform's game config that init loads.
 */
public class PelrovioPlatformCenter {
    private static PelrovioPlatformCenter instance;

    /**
     * Empty until init loads the platform's config.
     */
    private PlatFromInfo gameInfo = new PlatFromInfo();
    private boolean canUpdateAccount;

    public static PelrovioPlatformCenter getInstance() {
        if (instance == null) {
            instance = new PelrovioPlatformCenter();
        }
        return instance;
    }

    public int getAppId() {
        return XXSDK.getInstance().getAppID();
    }

    public String getAppKey() {
        return XXSDK.getInstance().getAppKey();
    }

    public String getAppChannel() {
        // The channel is returned as text; initSDK parses it back to an int.
        return "" + XXSDK.getInstance().getCurrChannel();
    }

    public PlatFromInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(PlatFromInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Constants.FCM_TYPE_*: whether login asks for real-name authentication.
     */
    public int getLoginFcm() {
        // FCM_TYPE_NONEED when the config has no fcm_cof, as with the empty config before init
        // loads.
        return gameInfo.getFcm_cof() == null ? Constants.FCM_TYPE_NONEED : gameInfo.getFcm_cof().getLogin_fcm();
    }

    /**
     * Accounts are remembered on the device when the SDK talks to the platform's own domain;
     * otherwise the server keeps them.
     */
    public boolean isPelrovioPlatform() {
        // doMainMap must have the key, because String.contains(null) throws NullPointerException.
        return BaseService.DOMAIN.contains(BaseService.doMainMap.get(PelrovioBaseInfo.PELROVIO_DOMAIN_KEY));
    }

    public boolean isRedbagType() {
        // Only game_type 1 counts; any other value is false.
        return gameInfo.getGame_type() == 1;
    }

    public String getRedBagUrl() {
        return gameInfo.getRedbag_url();
    }

    public boolean isCanShare() {
        return gameInfo.getShare_cof() != null && gameInfo.getShare_cof().getIs_share() == 1;
    }

    public String getShareShowUrl() {
        // Throws NullPointerException when share_cof is absent; check isCanShare first.
        return gameInfo.getShare_cof().getShow_url();
    }

    public String getShareUrl() {
        return gameInfo.getShare_cof().getShare_url();
    }

    public boolean isOpenFeedBack() {
        return gameInfo.getOpenFeedback() == 1;
    }

    public boolean isCanUpdateAccount() {
        return canUpdateAccount;
    }

    public void setCanUpdateAccount(boolean canUpdateAccount) {
        this.canUpdateAccount = canUpdateAccount;
    }

    /**
     * Records that the game has been opened once, so the activation is reported only the first
     * time.
     */
    public void setIsFirstOpenGame() {
        // The key is Constants.FLAG followed by the app id, so each app id keeps its own flag.
        SPUtils.put(PelrovioBaseInfo.gContext, Constants.FLAG + getAppId(), Constants.YES);
    }
}
