/*
 * A virtual-view text node backed by a RoundImageTextView, whose text is chosen from the install
 * status of an ad. The attribute setters either store raw values, convert sizes from dp or rp to
 * pixels, or hand expression values to the view cache. Most setters only store a value, so it
 * takes effect when onParseValueFinished applies everything to the native view, scaled by
 * mScaleFactor. bindAd picks one of four state texts or the bid's extra text and sets a background
 * colour or loads a background image. It then renders the text through setRealText, which applies
 * HTML parsing and a fixed line height when set.
 */
package com.vivo.mobilead.unified.base.lottieview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;

import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdTextView extends NativeViewBase {

	/**
	 * Native widget that draws the text and background; getNativeText exposes it.
	 */
	private final RoundImageTextView nativeText;
	/**
	 * Plain text to render; onParseValueFinished shows it and bindAd replaces it.
	 */
	private String realText;
	/**
	 * Created on first use when a line height is set, then reused by later setRealText calls.
	 */
	public NativeText.VVLineHeightSpannableStringBuilder spannable;

    /**
     * -1 means unset; once set it takes precedence and maxWidth and maxHeight are not applied.
     */
    private int maxEms = -1;
    /**
     * MAX_VALUE means no limit; stored in pixels and multiplied by mScaleFactor when applied.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    public int scaleType = 1;
    private int textColor = 0xFF000000;
    private int textSize = 0;

    // status
    private String state1Text;
    private String state2Text;
    private String state3Text;
    private String state4Text;

    /**
     * Style bits 1, 2, 4 and 8, mapped in onParseValueFinished.
     */
    private int textStyleFlags;
    private int maxLines;
    /**
     * Background colour for the text; 0 means unset, and bindAd then falls back to a parsed
     * default colour.
     */
    private int defaultBgRes;
    /**
     * -1 means no ellipsizing; otherwise an index into TextUtils.TruncateAt.values().
     */
    private int ellipsizeIndex = -1;

    private boolean htmlEnabled = false;

    private float lineSpacingMultiplier = 1f;
    private float lineSpacingExtra = 0f;
    /**
     * NaN means no fixed line height, and setRealText then sets the sequence directly.
     */
    private float lineHeight = Float.NaN;
    /**
     * Plain value of the textAttrId attribute, which bindAd loads as the background image.
     */
    private String bgImageUrl;

    private int textAttrId;
    private int clickableAttrId;
    private int bgColorAttrId;
    private int bgImageAttrId;
    private int state1AttrId;
    private int state2AttrId;
    private int state3AttrId;
    private int state4AttrId;

    public static RoundImageTextView getNativeText(AdTextView adTextView) {
        return adTextView.nativeText;
    }

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeText = new RoundImageTextView(context.forViewConstruction());
        __mNative = nativeText;

        // Looks up the named attribute keys once per instance; the setters compare incoming keys
        // against these ints.
        StringLoader stringLoader = context.getStringLoader();
        textAttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 236), false);
        clickableAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 159), false);
        bgColorAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 109), false);
        bgImageAttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 102), false);
        state1AttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 159), false);
        state2AttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 55), false);
        state3AttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 190), false);
        state4AttrId = stringLoader.getStringId(StringDecoder.decryptString(new byte[]{}, 140), false);
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }

    @Override
	public void onParseValueFinished(float viewportSizePx) {
		super.onParseValueFinished(viewportSizePx);
		// RTL resolution has to come before the gravity mapping below, which reads mGravity.
		if (isRtl()) {
			mGravity = RtlHelper.resolveRtlGravity(mGravity);
		}

        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // maxEms excludes the pixel limits. Pixel limits are scaled, e.g. maxWidth 200 with
        // mScaleFactor 1.5 gives 300.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // textSize is already in pixels from the setters; only the viewport factor is applied
        // here.
        nativeText.setTextSizeValue(0, textSize * mScaleFactor);
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);

        // The base value is always 1. Bit 1 raises it to 33, bit 8 adds 16 and bit 4 adds 8, so
        // textStyleFlags 12 gives 1|16|8 = 25.
        int paintFlags;
        if ((textStyleFlags & 1) != 0) {
            paintFlags = 33;
        } else {
            paintFlags = 1;
        }

        if ((textStyleFlags & 8) != 0) {
            paintFlags |= 16;
        }
        if ((textStyleFlags & 4) != 0) {
			paintFlags |= 8;
        }
        nativeText.setPaintFlags(paintFlags);

        // Bit 2 leaves the paint flags alone and sets typeface style 3 instead.
        if ((textStyleFlags & 2) != 0) {
            nativeText.setTypefaceStyle(null, 3);
        }

        // Zero or a negative count leaves the line count untouched.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }

        // The index must lie within TruncateAt.values().
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // Horizontal bits are tested in the order 1, 2, 4 and the first set one wins; vertical
        // bits 8, 16, 32 are then ORed in the same way. For example, mGravity 34 (2|32) yields
        // 5|16 = 21, and 0 yields 0.
        int gravity;
        if ((mGravity & 1) != 0) {
            gravity = 3;
        } else if ((mGravity & 2) != 0) {
			gravity = 5;
        } else if ((mGravity & 4) != 0) {
            gravity = 1;
        } else {
            gravity = 0;
        }

        if ((mGravity & 8) != 0) {
            gravity |= 48;
        } else if ((mGravity & 16) != 0) {
			gravity |= 80;
        } else if ((mGravity & 32) != 0) {
			gravity |= 16;
        }
        nativeText.setGravity(gravity);

        nativeText.setLineSpacingValues(lineSpacingExtra, lineSpacingMultiplier);

		// Null or empty text becomes "", so setRealText always gets a non-null string.
		if (!TextUtils.isEmpty(realText)) {
			setRealText(realText);
		} else {
			setRealText("");
        }

    }

    @Override
	public boolean setAttribute(int key, String value) {
		boolean ret = true;

		// Expression values (Utils.isEL) go to mViewCache with a type code instead of a field.
		// Literal values for key 3556653 become realText.
		if (super.setAttribute(key, value)) {

        } else if (3556653 == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, 3556653, value, 2);
            } else {
                realText = value;
            }
        } else if (-675792745 != key) {
            // These keys are always passed to the view cache, literal or not.
            if (-1003668786 == key){
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (textAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    bgImageUrl = value;
                }
            } else if (clickableAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (bgColorAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (bgImageAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (state1AttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    state1Text = value;
                }
            } else if (state2AttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    state2Text = value;
                }
            } else if (state3AttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    state3Text = value;
                }
            } else if (state4AttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    state4Text = value;
                }
            } else {
                ret = false;
            }
        }

        return ret;
    }

    @Override
	public boolean setRPAttribute(int key, int value) {
        boolean ret = true;
		if (super.setRPAttribute(key, value)) {

        } else {
			// rp values are converted with rp2px; setAttribute(int) handles the same keys with
			// Utils.dp2px.
			if (key == -1003668786) {
                textSize = rp2px(value);
			} else if (-906066005 == key) {
                maxHeight = rp2px(value);
			} else if (400381634 == key) {
                maxWidth = rp2px(value);
			} else if (key == -515807685) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }

        return ret;
    }

    @Override
	public boolean setRPAttribute(int key, float value) {
        boolean ret = true;
		if (super.setRPAttribute(key, value)) {

        } else {
			if (key == -1003668786) {
                textSize = rp2px(value);
			} else if (key == -515807685) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }

        return ret;
    }

	@Override
	public boolean setAttribute(int key, int value) {
		boolean ret = true;
		if (super.setAttribute(key, value)) {

		} else {
			if (key == -1003668786) {
				textSize = Utils.dp2px(value);
			} else if (key == -1063571914) {
				textColor = value;
			} else if (key == -1048634236) {
				textStyleFlags = value;
			}  else if (key == 506010071) {
				// enables HTML parsing of the text
				htmlEnabled = value > 0;
			}  else if (bgColorAttrId == key) {
                defaultBgRes = value;
            }  else if (key == 102977279) {
				maxLines = value;
			} else if (key == 1554823821) {
				// index into android.text.TextUtils.TruncateAt
				ellipsizeIndex = value;
			} else if (key == -1118334530) {
				lineSpacingExtra = value;
			} else if (key == -667362093) {
				lineSpacingMultiplier = value;
			} else if (key == 390232059) {
				// Applied to the native view at once, unlike maxLines (102977279), which waits for
				// onParseValueFinished and uses setLines.
				nativeText.setMaxLines(value);
			} else if (key == -515807685) {
                lineHeight = Utils.dp2px(value);
			} else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
			} else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            }  else if (-1081163577 == key) {
                maxEms = value;
            }  else if (-1877911644 == key) {
                scaleType = value;
            }
			else {
                // bgImageAttrId is reported as handled, though nothing is stored.
                ret = false;
                if (bgImageAttrId == key) {
                    ret = true;
				}
			}
		}
		return ret;
	}

	@Override
	public boolean setAttribute(int key, float value) {
		boolean ret = true;

		if (super.setAttribute(key, value)) {

		} else {
			switch (key) {
				case -1003668786:
					// Float sizes are rounded to a whole dp before conversion, e.g. 13.6 becomes
					// 14, while line height keeps the fraction.
					textSize = Utils.dp2px((int) Math.round(value));
					break;
				case -667362093:
					lineSpacingMultiplier = value;
					break;
				case -515807685:
					lineHeight = Utils.dp2px(value);
					break;
				case 506010071:
					// enables HTML parsing of the text
					htmlEnabled = value > 0;
					break;
				case -1118334530:
					lineSpacingExtra = value;
					break;
				default:
					ret = false;
					break;
			}
		}

		return ret;
	}

	/**
	 * HTML parsing runs first when enabled. A non-NaN lineHeight then loads the shared spannable
	 * with lineHeight times mScaleFactor; otherwise the sequence is set as is.
	 */
	public void setRealText(String value) {
        CharSequence sequence = value;
        if (htmlEnabled) {
			sequence = Html.fromHtml(value);
        }

		if (!Float.isNaN(lineHeight)) {
			if (spannable == null) {
				spannable = new NativeText.VVLineHeightSpannableStringBuilder();
			}
			spannable.setContent(sequence, lineHeight * mScaleFactor);
			nativeText.setText(spannable);
		} else {
			nativeText.setText(sequence);
		}
    }

    public void bindAd(AdInfo adInfo) {
        // Returns without changes when the ad, the context or the construction context is null.
        if (adInfo == null) {
            return;
        }

        VafContext vafContext = mContext;
        if (vafContext == null) {
            return;
        }

        Context context = vafContext.forViewConstruction();
        if (context == null) {
            return;
        }

        String text = "";
        // Statuses 1 to 4 select state1Text to state4Text; any other status leaves the text empty.
        int installStatus = AdInfoUtils.getInstallStatus(context, adInfo);
        if (installStatus == 1) {
            text = state1Text;
        } else if (installStatus == 2) {
            text = state2Text;
        } else if (installStatus == 3) {
            AdExtInfo adExtInfo = adInfo.getBidInfo();
            // For status 3, the bid's extra text wins only when the bid counts as preferred and
            // that text is non-empty.
            if (AdInfoUtils.isVivoPreferred(adExtInfo) && adExtInfo != null) {
                String extraText = adExtInfo.getExtraText();
                if (!TextUtils.isEmpty(extraText)) {
                    text = extraText;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = state3Text;
            }
        } else if (installStatus == 4) {
            text = state4Text;
        }

        // Stored so that a later onParseValueFinished renders the same text.
        realText = text;

        String bgImageUrl = this.bgImageUrl;
        int defaultBgRes = this.defaultBgRes;
        // 0 means no colour was set, so a parsed default colour is used.
        if (defaultBgRes == 0) {
            defaultBgRes = ColorUtils.parseColor(StringDecoder.decryptString(new byte[]{}, 116));
        }

        // Without a URL the colour is applied at once. With one, the colour is applied only if
        // loading fails, and both success callbacks clear it to 0 before showing the image.
        if (com.vivo.advv.TextUtils.isEmpty(bgImageUrl)) {
            nativeText.setTvBg(defaultBgRes);
        } else {
            // Copied into an effectively final local so the anonymous listener can capture it.
            int finalDefaultBgRes = defaultBgRes;
            LoadScheduler.getInstance().load(bgImageUrl, new LoadListener() {
				@Override
				public void onBitmapLoaded(String key, Bitmap bitmap) {
                    nativeText.setTvBg(0);
					nativeText.setPicBg(bitmap);
                }

                @Override
				public void onFileLoaded(String url, byte[] bytes, File file) {
                    nativeText.setTvBg(0);
					nativeText.loadImage(bytes, file);
				}

				@Override
				public void onLoadFailed(VivoAdError vivoAdError) {
					nativeText.setTvBg(finalDefaultBgRes);
				}
            });
        }

        // The text is set right away, before any background load finishes.
        setRealText(text);
    }

}
