package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * 游戏中心链接: 地址是游戏随 JAD 发布的应用属性 Game-Centre-URL。
 */
final class PlatformLink {
	private final MIDlet midlet;

	PlatformLink(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** 不返回 null: 没有该属性时返回本机地址。 */
	final String getUrl() {
		String url = this.midlet.getAppProperty("Game-Centre-URL");
		// The fallback means callers never get null.
		return url != null ? url : "http://127.0.0.1/";
	}
}
