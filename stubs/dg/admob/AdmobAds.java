// Plain stand-in for the AdMob ad service: shows no ads.
package dg.admob;

public class AdmobAds {
	private static final AdmobAds INSTANCE = new AdmobAds();
	private boolean isShow;

	public static AdmobAds getInstance() {
		return INSTANCE;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isShow() {
		return isShow;
	}
}
