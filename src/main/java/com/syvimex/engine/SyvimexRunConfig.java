/*
 * Holds the settings that SyvimexPlatform.init consumes, filled either through setters or by
 * parsing an XML asset. The XML path walks the document once with a pull parser. The RunConfig
 * element sets the known fields and stores any other attribute as an extra attribute. Elements
 * nested under ThirdPlatform or Tracker become third-platform or tracker entries when they are
 * enabled. The getters return the live lists and map, so changes made through them reach the
 * config.
 */
package com.syvimex.engine;

import android.content.Context;

import com.syvimex.engine.thirdplatform.ThirdPlatformConfig;
import com.syvimex.engine.track.TrackerConfig;
import com.syvimex.utils.Logger;
import com.syvimex.utils.NotProguard;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 用XML或者SevengaRunConfig 设置Sevenga平台
 */
public final class SyvimexRunConfig implements NotProguard {

    /**
     * Supplies the asset manager for initFromXML and the context that SyvimexPlatform.init passes
     * to GameController.onServiceInit.
     */
    private Context                  context;
    private boolean                  debug;
    private boolean                  switchuser;
    private boolean                  register;
    /**
     * False unless set in code or given in XML; when it is false, SyvimexPlatform.init skips the
     * server check and reports success.
     */
    private boolean                  checkVersion;
    /**
     * appId, appKey and channelId stay null until the public constructor, a setter or the
     * RunConfig attributes set them.
     */
    private String                   appId;
    private String                   appKey;
    private String                   channelId;
    private Locale                   locale;
    /**
     * Catch-all for attributes without a field, such as extraSDK, which SyvimexPlatform.init reads
     * through getExtraAttribute.
     */
    private Map<String, String>      extraAttrMap;
    private List<ThirdPlatformConfig> thirdPlatformList;
    private List<TrackerConfig>      trackerList;
    /**
     * Holds one of the three SCREEN_ORIENTATION constants and stays AUTO unless changed.
     */
    private int						 screenOrientation = SCREEN_ORIENTATION_AUTO;   //screen orientation.
    
    private String                     payTokenType;

    public static final int SCREEN_ORIENTATION_AUTO = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
    
    /**
     * Leaves the ids null and every flag false, including switchuser. XML configs without a
     * switchuser attribute therefore get false, unlike the public constructor.
     */
    private SyvimexRunConfig(Context context) {
        this.context = context;
        this.thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
        this.trackerList = new ArrayList<TrackerConfig>();
        this.extraAttrMap = new HashMap<String, String>();
    }

    public SyvimexRunConfig(Context context, String appId, String appKey, String channelId) {
        this(context);
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.debug = false;
        // switchuser defaults to true here, while checkVersion and register stay false.
        this.switchuser = true;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final boolean isSwitchuser() {
        return switchuser;
    }

    public final void setSwitchuser(boolean switchuser) {
        this.switchuser = switchuser;
    }

    public final boolean isRegister() {
        return register;
    }

    public final void setRegister(boolean register) {
        this.register = register;
    }

    public final void setExtraAttribute(String property, String value) {
        // A repeated property replaces the earlier value.
        extraAttrMap.put(property, value);
    }

    public final String getExtraAttribute(String property) {
        return extraAttrMap.get(property);
    }

    /**
     * Returns the internal map itself, so callers can add or change extra attributes through it.
     */
    public final Map<String, String> getExtraAttributeMap() {
        return extraAttrMap;
    }

    public final void addThirdPlatformSupport(String platform) {
        // A null info map is passed straight to ThirdPlatformConfig.
        addThirdPlatformSupport(platform, null);
    }

    public final void addThirdPlatformSupport(String platform, Map<String, String> info) {
        // Entries are appended in call order, and duplicates are kept.
        thirdPlatformList.add(new ThirdPlatformConfig(platform, info));
    }

    public final List<ThirdPlatformConfig> getThirdPlatformList() {
        return thirdPlatformList;
    }

    public final List<TrackerConfig> getTrackerList() {
        return trackerList;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getChannelId() {
        return channelId;
    }
    
    public final void setAppId(String appId) {
        this.appId = appId;
    }
    
    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    
    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final Locale getLocale() {
        return locale;
    }
    
    public final void setLocale(Locale locale) {
        this.locale = locale;
    }
    
    public final boolean enableCheckVersion() {
        return checkVersion;
    }
    
    public final void setCheckVersion(boolean check) {
        this.checkVersion = check;
    }
    
    public final Context getContext() {
        return context;
    }
    
    public final int getScreenOrientation() {
		return screenOrientation;
	}

	public final void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
    
    public final String getPayTokenType() {
        return payTokenType;
    }

    public final void setPayTokenType(String payTokenType) {
        this.payTokenType = payTokenType;
    }

    /**
     * 从应用的assets目录下读取SevengaSDK.xml里面的配置文件, 只有一个<RunConfig/>节点 SyvimexSDK.xml 模板如下
     * <?xml version="1.0" encoding="utf-8"?> <SyvimexSDK>
     * <RunConfig appId="0" appKey="0" channelId="0" /> </SyvimexSDK>
     */
    public static SyvimexRunConfig initFromXML(Context context) {
        return initFromXML(context, "SyvimexSDK.xml");
    }
    
    public static SyvimexRunConfig initFromXML(Context context, String configName) {
        // try-with-resources closes the asset stream on both return and exception.
        try (InputStream in = context.getAssets().open(configName)) {
            SyvimexRunConfig config = new SyvimexRunConfig(context);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // The loop rereads the current event at the top and advances with next() at the
            // bottom. Each event is handled once, and END_DOCUMENT stops the loop after its pass.
            int event = parser.getEventType();
            boolean inThirdPlatform = false;
            boolean inTracker = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                event = parser.getEventType();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Matched by name wherever it appears; if several RunConfig elements
                        // exist, later attributes overwrite earlier ones.
                        if (parser.getName().equals("RunConfig")) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String property = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if ("appId".equals(property)) {
                                    config.appId = value;
                                } else if ("appKey".equals(property)) {
                                    config.appKey = value;
                                } else if ("channelId".equals(property)) {
                                    config.channelId = value;
                                } else if ("language".equals(property)) {
                                	// Builds a language-only Locale, e.g. "zh" gives Locale("zh")
                                	// with no country.
                                	config.locale = new Locale(value);
                                } else if ("checkVersion".equals(property)) {
                                    // Boolean.parseBoolean ignores case and yields false for
                                    // anything other than "true", so a misspelled value disables
                                    // the check.
                                    config.checkVersion = Boolean.parseBoolean(value);
                                } else if ("debug".equals(property)) {
                                    config.debug = Boolean.parseBoolean(value);
                                } else if ("switchuser".equals(property)) {
                                    config.switchuser = Boolean.parseBoolean(value);
                                } else if ("payTokenType".equals(property)) {
                                    config.payTokenType = value;
                                } else if ("screenOrientation".equals(property)){
                                	// Ignores case: "landscape" gives 2, "Portrait" gives 1, and
                                	// any other value such as "auto" falls back to AUTO (0).
                                	if ("LANDSCAPE".equalsIgnoreCase(value)){ 
                                		config.screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;
                                	}else if ("PORTRAIT".equalsIgnoreCase(value)){
                                		config.screenOrientation = SCREEN_ORIENTATION_PORTRAIT;                        		
                                	}else{
                                		config.screenOrientation = SCREEN_ORIENTATION_AUTO;
                                	}
                                } else {
                                    // Attribute names without a field are kept as they are, as
                                    // extra attributes.
                                    config.extraAttrMap.put(property, value);
                                }
                            }
                        } else if ("ThirdPlatform".equals(parser.getName())) {
                            // The flag only marks that the following elements are children; the
                            // ThirdPlatform element's own attributes are ignored.
                            inThirdPlatform = true;
                        } else if ("Tracker".equals(parser.getName())) {
                            inTracker = true;
                        } else {
                            // Any other element is read as an entry of the open ThirdPlatform or
                            // Tracker block and is ignored outside both blocks.
                            if (inThirdPlatform) {
                                Map<String, String> values = new HashMap<String, String>();
                                boolean enable = false;
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String property = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue(i);
                                    // enabled must be "true" in any case for the entry to be kept.
                                    // It is not copied into the values map, while every other
                                    // attribute is.
                                    if ("enabled".equals(property)) {
                                        enable = Boolean.parseBoolean(value);
                                    } else {
                                        values.put(property, value);
                                    }
                                }
                                if (enable) {
                                    // The element name becomes the platform name, e.g. <Foo
                                    // enabled="true" key="k"/> inside ThirdPlatform adds
                                    // ThirdPlatformConfig("Foo", {key=k}).
                                    config.addThirdPlatformSupport(parser.getName(), values);
                                }
                            }
                            if (inTracker) {
                            	Map<String, String> values = new HashMap<String, String>();
                                boolean enable = false;
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String property = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue(i);
                                    if ("enabled".equals(property)) {
                                        enable = Boolean.parseBoolean(value);
                                    } else {
                                        values.put(property, value);
                                    }
                                }
                                if (enable) {
                                    // Same rule as above, producing a TrackerConfig named after
                                    // the element.
                                    config.trackerList.add(new TrackerConfig(parser.getName(), values));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Closing the block clears the flag, so later elements are no longer taken
                        // as entries.
                        if ("ThirdPlatform".equals(parser.getName())) {
                            inThirdPlatform = false;
                        }
                        if ("Tracker".equals(parser.getName())) {
                            inTracker = false;
                        }
                        break;
                }
                parser.next();
            }
            return config;
        } catch (Exception e) {
            Logger.printException(e);
            throw new RuntimeException("Cannot init RunConfig from XML.");
        }
    }

}
