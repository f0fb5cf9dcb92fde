/*
 * Draws an analog watch face with hour, minute and second hands, a date, title texts and two small
 * dials above and below the centre. Callers push state in through the setters (hand drawables,
 * texts, battery level, weather data, display flags), and onDraw paints it all in one pass centred
 * on the view. The layers go in a fixed order: background, date, titles, then the dials, hour
 * hand, minute hand, centre screw and seconds hand, so each later layer covers the earlier ones.
 * While dimmed, both dials are skipped. The top and bottom dial slots are shared: weather takes
 * both slots, or the mic and battery take them.
 */
package de.telvaro.smartwatch.wear.squares.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.views.ClockView;
import co.caldevo.modern.classics.android.wear.face.R;

import de.telvaro.smartwatch.wear.squares.TemperatureFormat;

import java.util.HashMap;
import java.util.Locale;

import pl.tellezo.android.utils.graphics.TypefaceFactory;

public class StandardClock extends ClockView {

    /**
     * Light gray used as the default colour of every text paint; the month and day paints are
     * recoloured from mDateFontColor on each draw.
     */
    private static final int COLOR_GRAY = Color.rgb(210, 210, 210);
    /**
     * Maps weather icon codes to drawables, with a day ("d") and night ("n") key for each code.
     * Several day/night pairs share one drawable, so only some conditions look different at night.
     */
    private static final HashMap<String, Integer> ICON_NAME_TO_RES = new HashMap<>();

    static {
        ICON_NAME_TO_RES.put("01d", R.drawable.ic_weather_clear_sky_day);
        ICON_NAME_TO_RES.put("01n", R.drawable.ic_weather_clear_sky_night);
        ICON_NAME_TO_RES.put("02d", R.drawable.ic_weather_few_clouds_day);
        ICON_NAME_TO_RES.put("02n", R.drawable.ic_weather_few_clouds_night);
        ICON_NAME_TO_RES.put("03d", R.drawable.ic_weather_scattered_clouds);
        ICON_NAME_TO_RES.put("03n", R.drawable.ic_weather_scattered_clouds);
        ICON_NAME_TO_RES.put("04d", R.drawable.ic_weather_broken_clouds);
        ICON_NAME_TO_RES.put("04n", R.drawable.ic_weather_broken_clouds);
        ICON_NAME_TO_RES.put("09d", R.drawable.ic_weather_shower_rain);
        ICON_NAME_TO_RES.put("09n", R.drawable.ic_weather_shower_rain);
        ICON_NAME_TO_RES.put("10d", R.drawable.ic_weather_rain_day);
        ICON_NAME_TO_RES.put("10n", R.drawable.ic_weather_rain_night);
        ICON_NAME_TO_RES.put("11d", R.drawable.ic_weather_thunderstorm);
        ICON_NAME_TO_RES.put("11n", R.drawable.ic_weather_thunderstorm);
        ICON_NAME_TO_RES.put("13d", R.drawable.ic_weather_snow);
        ICON_NAME_TO_RES.put("13n", R.drawable.ic_weather_snow);
        ICON_NAME_TO_RES.put("50d", R.drawable.ic_weather_mist);
        ICON_NAME_TO_RES.put("50n", R.drawable.ic_weather_mist);
    }

    private Context mContext;
    private Drawable mHourHand;
    private Drawable mMinuteHand;
    private Drawable mSecondsHand;
    private Drawable mScrew;
    private Drawable mBackground;

    private Paint titlePaint;
    private Rect titleRect;
    private String titleText;

    private Paint subtitlePaint;
    private Rect subtitleRect;

    private String subtitleText;
    private String subtitleText2;

    private String dayOfMonth;
    private String month;
    private Paint monthPaint;
    private Paint dayOfMonthPaint;

    private Drawable mChronoMic;
    private Drawable mChronoBattery;
    private Drawable mChronoBatteryWhiteIndicator;
    private Drawable mChronoBatteryRedIndicator;
    private Drawable mChronoBg;
    /**
     * Reused on every battery draw instead of being allocated inside onDraw. It marks both the
     * offscreen layer bounds and the oval of the erasing wedge.
     */
    private final RectF mChronoBatteryMaskRect = new RectF();
    private Paint mChronoBatteryMaskPaint = new Paint();

    /**
     * When false, the seconds hand is drawn without rotation, so it stays in the pose of its
     * drawable.
     */
    private boolean mAnimateSeconds = true;
    private boolean mIsDimmed = false;
    private float mScale = 1f;
    private ScaledDrawable scaledDrawable;
    /**
     * Stays null until setTemperature is called, and drawWeather prints no temperature while it is
     * null.
     */
    private Double mTemperature = null;
    /**
     * Held in the range 0 to 100 by setBatteryLevel; the default of 100 shows a full indicator
     * before any level arrives.
     */
    private float mBatteryLevel = 100.0f;
    private Drawable mWeatherIcon;
    /**
     * -1 is the colour int 0xFFFFFFFF, which is opaque white. It is applied to the month and day
     * paints on every draw, so it replaces their gray.
     */
    private int mDateFontColor = -1;
    private boolean mShowMic = true;
    private boolean mShowBattery = true;
    private boolean mShowWeather = false;
    private Paint mTemperaturePaint;
    private TemperatureFormat mTemperatureFormat = TemperatureFormat.FAHRENHEIT;

    public StandardClock(Context context) {
        this(context, null);
    }

    public StandardClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads the fixed dial drawables through the shared ScaledDrawable helper and builds every
     * paint once, so onDraw only positions and draws. mScale is read from the same helper, and
     * date, temperature and dial offsets are multiplied by it. Title and subtitle sizes are raw
     * pixels and are not scaled.
     */
    public StandardClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        scaledDrawable = ScaledDrawable.getInstance(mContext);
        mScale = scaledDrawable.getScale();
        mScrew = scaledDrawable.getScaledDrawable(R.drawable.middle);
        mChronoMic = scaledDrawable.getScaledDrawable(R.drawable.chrono_mic);
        mChronoBattery = scaledDrawable.getScaledDrawable(R.drawable.chrono_battery);
        mChronoBatteryWhiteIndicator = scaledDrawable.getScaledDrawable(R.drawable.chrono_battery_white_indicator);
        mChronoBatteryRedIndicator = scaledDrawable.getScaledDrawable(R.drawable.chrono_battery_red_indicator);
        mChronoBg = scaledDrawable.getScaledDrawable(R.drawable.chrono_icon_bg);

        // The odd check bumps an odd size to the next even value; 18 is already even, so the title
        // size stays 18.
        int pxTextSize = 18;

        if (pxTextSize % 2 > 0) {
            pxTextSize++;
        }

        Typeface helveticaNeue = TypefaceFactory.get(context, "fonts/HelveticaNeue.ttf");
        Typeface helveticaCy = TypefaceFactory.get(context, "fonts/Helvetica_CY.ttf");

        titlePaint = new Paint();
        titlePaint.setColor(COLOR_GRAY);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(pxTextSize);
        titlePaint.setTypeface(helveticaNeue);
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);
        // With a scale of 1.5 the date text is 30 px; the temperature paint below uses the same 20
        // * mScale size.
        final float dateFontSize = 20 * mScale;
        monthPaint = new TextPaint();
        monthPaint.setColor(COLOR_GRAY);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setTextSize(dateFontSize);
        monthPaint.setTypeface(helveticaCy);
        monthPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.FAKE_BOLD_TEXT_FLAG
                | TextPaint.SUBPIXEL_TEXT_FLAG);
        dayOfMonthPaint = new TextPaint();
        dayOfMonthPaint.setColor(COLOR_GRAY);
        dayOfMonthPaint.setTextAlign(Paint.Align.CENTER);
        dayOfMonthPaint.setTextSize(dateFontSize);
        dayOfMonthPaint.setTypeface(helveticaCy);
        dayOfMonthPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.FAKE_BOLD_TEXT_FLAG
                | TextPaint.SUBPIXEL_TEXT_FLAG);

        titleRect = new Rect();

        // 12 is even, so the subtitle size stays 12.
        pxTextSize = 12;

        if (pxTextSize % 2 > 0) {
            pxTextSize++;
        }

        subtitlePaint = new Paint();
        subtitlePaint.setColor(COLOR_GRAY);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(pxTextSize);
        subtitlePaint.setTypeface(helveticaNeue);
        subtitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);

        subtitleRect = new Rect();

        mChronoBatteryMaskPaint = new Paint();
        mChronoBatteryMaskPaint.setColor(Color.BLACK);
        // DST_OUT clears destination pixels wherever this paint draws, whatever its colour.
        // drawBattery uses it inside a saved layer to cut away the used charge from the indicator.
        mChronoBatteryMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mTemperaturePaint = new TextPaint();
        mTemperaturePaint.setColor(COLOR_GRAY);
        mTemperaturePaint.setTextAlign(Paint.Align.CENTER);
        mTemperaturePaint.setTextSize(20 * mScale);
        mTemperaturePaint.setTypeface(helveticaCy);
        mTemperaturePaint.setFlags(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.FAKE_BOLD_TEXT_FLAG
                | TextPaint.SUBPIXEL_TEXT_FLAG);
    }

    public void setShowWeather(boolean showWeather) {
        mShowWeather = showWeather;
    }

    public void setShowBattery(boolean showBattery) {
        mShowBattery = showBattery;
    }

    public void setShowMic(boolean showMic) {
        mShowMic = showMic;
    }

    public void setBatteryLevel(int batteryLevel) {
        // Clamps the input, so for example 130 becomes 100 and -5 becomes 0. This keeps the erased
        // arc sweep between 0 and 360 degrees.
        mBatteryLevel = Math.max(Math.min(batteryLevel, 100), 0);
    }

    public void setAnimateSeconds(boolean animate) {
        mAnimateSeconds = animate;
    }

    public StandardClock setHourHand(int resource) {
        mHourHand = mContext.getResources().getDrawable(resource);
        return this;
    }

    public StandardClock setHourHandDrawable(Drawable drawable) {
        mHourHand = drawable;
        return this;
    }

    public StandardClock setMinuteHand(int resource) {
        mMinuteHand = mContext.getResources().getDrawable(resource);
        return this;
    }

    public StandardClock setMinuteHandDrawable(Drawable drawable) {
        mMinuteHand = drawable;
        return this;
    }

    public StandardClock setSecondHand(int resource) {
        mSecondsHand = mContext.getResources().getDrawable(resource);
        return this;
    }

    public StandardClock setSecondHandDrawable(Drawable drawable) {
        mSecondsHand = drawable;
        return this;
    }

    public StandardClock setTitleText(String label) {
        titleText = label;
        return this;
    }

    public StandardClock setSubtitleText(String subtitle) {
        subtitleText = subtitle;
        return this;

    }

    public StandardClock setSubtitle2Text(String subtitle) {
        subtitleText2 = subtitle;
        return this;
    }

    public void setTemperature(double temperature) {
        mTemperature = temperature;
    }

    public void setWeatherIcon(String icon) {
        // Looks the code up in ICON_NAME_TO_RES and loads the drawable through the scaling helper,
        // so the icon matches the other dial graphics.
        mWeatherIcon = scaledDrawable.getScaledDrawable(ICON_NAME_TO_RES.get(icon));
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setIsDimmed(boolean dimmed) {
        mIsDimmed = dimmed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by the parent in both directions; the face is laid out from
        // the view centre in onDraw, not from content size.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(
                resolveSize(widthSize, widthMeasureSpec),
                resolveSize(heightSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int availableWidth = getWidth();
        final int availableHeight = getHeight();
        int w;
        int h;
        final int clockCenterX = availableWidth / 2;
        final int clockCenterY = availableHeight / 2;

        // Every centred drawable gets bounds of its intrinsic size around the centre. For a 320 x
        // 320 background in a 400 x 400 view the bounds are 40,40 to 360,360.
        if (mBackground != null) {
            w = mBackground.getIntrinsicWidth();
            h = mBackground.getIntrinsicHeight();
            mBackground.setBounds(clockCenterX - w / 2, clockCenterY - h / 2,
                    w / 2 + clockCenterX, h / 2 + clockCenterY);
            mBackground.draw(canvas);
        }

        drawDate(canvas, clockCenterX, clockCenterY);
        drawTitles(canvas, clockCenterX, clockCenterY);

        // When dimmed, both dials are left out while the date, titles and hands still draw.
        // Weather takes precedence over mic and battery, since they share the top and bottom
        // slots.
        if (!mIsDimmed) {
            if (mShowWeather) {
                drawWeather(canvas, clockCenterX, clockCenterY);
            } else {
                if (mShowMic) {
                    drawMic(canvas, clockCenterX, clockCenterY);
                }

                if (mShowBattery) {
                    drawBattery(canvas, clockCenterX, clockCenterY);
                }
            }
        }


        if (mHourHand != null) {

            canvas.save();
            // A full turn is 12 hours, so a value of 3 rotates 90 degrees and 6 rotates 180. The
            // rotation pivots on the view centre, so the hand drawable must be drawn with its
            // pivot at the image centre.
            final float degree = getCurrentHours() / 12f * 360f;
            canvas.rotate(degree, clockCenterX, clockCenterY);
            final Drawable hourHand = mHourHand;
            w = hourHand.getIntrinsicWidth();
            h = hourHand.getIntrinsicHeight();
            hourHand.setBounds(clockCenterX - w / 2, clockCenterY - h / 2,
                    w / 2 + clockCenterX, h / 2 + clockCenterY);
            hourHand.draw(canvas);
            canvas.restore();
        }


        if (mMinuteHand != null) {
            canvas.save();
            // The minute value is cut to a whole number before conversion, so the hand moves in
            // 6-degree steps: 15 minutes gives 90 degrees.
            canvas.rotate((int) getCurrentMinutes() / 60f * 360f, clockCenterX,
                    clockCenterY);
            final Drawable minuteHand = mMinuteHand;
            w = minuteHand.getIntrinsicWidth();
            h = minuteHand.getIntrinsicHeight();
            minuteHand.setBounds(clockCenterX - w / 2, clockCenterY - h / 2,
                    w / 2 + clockCenterX, h / 2 + clockCenterY);
            minuteHand.draw(canvas);
            canvas.restore();
        }

        // Drawn after the hour and minute hands so the screw covers where they meet, and before
        // the seconds hand so that hand passes over it.
        if (mScrew != null) {
            canvas.save();
            final Drawable screw = mScrew;
            w = screw.getIntrinsicWidth();
            h = screw.getIntrinsicHeight();
            screw.setBounds(clockCenterX - w / 2, clockCenterY - h / 2,
                    w / 2 + clockCenterX, h / 2 + clockCenterY);
            screw.draw(canvas);
            canvas.restore();
        }

        if (mSecondsHand != null) {
            canvas.save();
            // 15 seconds rotates 90 degrees; the save/restore pair keeps this rotation from
            // reaching later draws.
            if (mAnimateSeconds) {
                canvas.rotate(getCurrentSeconds() / 60f * 360f, clockCenterX, clockCenterY);
            }
            final Drawable secondsHand = mSecondsHand;
            w = secondsHand.getIntrinsicWidth();
            h = secondsHand.getIntrinsicHeight();
            secondsHand.setBounds(clockCenterX - w / 2, clockCenterY - h / 2, w / 2
                    + clockCenterX, h / 2 + clockCenterY);
            secondsHand.draw(canvas);
            canvas.restore();
        }


    }

    public void setTemperatureFormat(TemperatureFormat temperatureFormat) {
        // A null argument falls back to Fahrenheit, so drawWeather can call convert and getSuffix
        // without a null check.
        mTemperatureFormat = (temperatureFormat == null ? TemperatureFormat.FAHRENHEIT : temperatureFormat);
    }

    public void setDateFontColor(int dateFontColor) {
        mDateFontColor = dateFontColor;
    }

    public void setClockBackground(Drawable bg) {
        mBackground = bg;
    }

    private void drawWeather(Canvas canvas, float clockCenterX, float clockCenterY) {
        final float chronoCenterX = clockCenterX;
        // The top slot is 57 scaled pixels above the centre and the bottom one is 61 below;
        // drawMic and drawBattery use the same offsets, so the weather contents take the places of
        // the mic and battery.
        final float topChronoCenterY = clockCenterY - 57 * mScale;
        final float bottomChronoCenterY = clockCenterY + 61 * mScale;
        int w;
        int h;

        if (mChronoBg != null) {
            w = mChronoBg.getIntrinsicWidth();
            h = mChronoBg.getIntrinsicHeight();
            // The one background drawable is drawn twice by moving its bounds, once behind each
            // slot, before the icon and text draw over it.
            mChronoBg.setBounds((int) (chronoCenterX - w / 2), (int) (topChronoCenterY - h / 2),
                    (int) (w / 2 + chronoCenterX), (int) (h / 2 + topChronoCenterY));
            mChronoBg.draw(canvas);

            mChronoBg.setBounds((int) (chronoCenterX - w / 2), (int) (bottomChronoCenterY - h / 2),
                    (int) (w / 2 + chronoCenterX), (int) (h / 2 + bottomChronoCenterY));
            mChronoBg.draw(canvas);
        }

        if (mWeatherIcon != null) {
            w = mWeatherIcon.getIntrinsicWidth();
            h = mWeatherIcon.getIntrinsicHeight();
            mWeatherIcon.setBounds((int) (chronoCenterX - w / 2), (int) (topChronoCenterY - h / 2),
                    (int) (w / 2 + chronoCenterX), (int) (h / 2 + topChronoCenterY));
            mWeatherIcon.draw(canvas);
        }

        if (mTemperature != null) {
            // "%.0f" rounds to a whole number with no decimals, and Locale.US fixes the digits and
            // rounding style whatever the device locale is. A converted value of 21.6 with suffix
            // "°C" would print "22°C".
            final String temperatureText = String.format(Locale.US, "%.0f%s",
                    mTemperatureFormat.convert(mTemperature.doubleValue()), mTemperatureFormat.getSuffix());
            // ascent() is negative, so subtracting half of it moves the baseline down by half the
            // ascent, which roughly centres the glyphs on the bottom slot centre.
            canvas.drawText(temperatureText, chronoCenterX,
                    bottomChronoCenterY - mTemperaturePaint.ascent() / 2, mTemperaturePaint);
        }
    }

    private void drawMic(Canvas canvas, float clockCenterX, float clockCenterY) {

        if (mChronoMic != null) {
            int w = mChronoMic.getIntrinsicWidth();
            int h = mChronoMic.getIntrinsicHeight();
            int centerX = (int) clockCenterX;
            // The cast to int happens after the scaled offset is applied, so at a scale of 1.5 a
            // centre of 200 gives 200 - 85.5, cut to 114.
            int centerY = (int) (clockCenterY - 57 * mScale);
            mChronoMic.setBounds(centerX - w / 2, centerY - h / 2, (w / 2 + centerX), (h / 2 + centerY));
            mChronoMic.draw(canvas);
        }

    }

    private void drawBattery(Canvas canvas, float clockCenterX, float clockCenterY) {
        if (mChronoBatteryWhiteIndicator != null && mChronoBatteryRedIndicator != null) {
            // Above 20 percent the white indicator is used; at 20 or below, the red one.
            final Drawable levelDrawable = mBatteryLevel > 20f ? mChronoBatteryWhiteIndicator
                    : mChronoBatteryRedIndicator;
            int w;
            int h;
            w = levelDrawable.getIntrinsicWidth();
            h = levelDrawable.getIntrinsicHeight();
            final int centerX = (int) clockCenterX;
            final int centerY = (int) (clockCenterY + 61 * mScale);
            // The rectangle extends 10 px past the indicator on every side, so the wedge drawn on
            // this oval covers the indicator fully, including its corners.
            mChronoBatteryMaskRect.set(centerX - w / 2 - 10, centerY - h / 2 - 10,
                    w / 2 + centerX + 10, h / 2 + centerY + 10);
            // The offscreen layer confines DST_OUT erasing to the freshly drawn indicator; without
            // it the wedge would clear the face and background under the dial too. restore
            // composites the layer back.
            canvas.saveLayer(mChronoBatteryMaskRect, null, 0);
            levelDrawable.setBounds(centerX - w / 2, centerY - h / 2,
                    (w / 2 + centerX), (h / 2 + centerY));
            // The wedge starts at -90 degrees, which is twelve o'clock, and sweeps clockwise by
            // the used share. At 75 percent charge it erases 90 degrees; at 100 nothing is erased,
            // and at 0 the whole circle goes.
            levelDrawable.draw(canvas);
            // erase the part of the indicator that corresponds to the used-up charge
            canvas.drawArc(mChronoBatteryMaskRect, -90f,
                    360.0f * (100f - mBatteryLevel) / 100f, true, mChronoBatteryMaskPaint);
            canvas.restore();
        }

        // The battery frame is drawn after the layer is restored, so it sits on top of the partly
        // erased indicator.
        if (mChronoBattery != null) {
            int w = mChronoBattery.getIntrinsicWidth();
            int h = mChronoBattery.getIntrinsicHeight();
            int centerX = (int) clockCenterX;
            int centerY = (int) (clockCenterY + 61 * mScale);
            mChronoBattery.setBounds(centerX - w / 2, centerY - h / 2, (w / 2 + centerX), (h / 2 + centerY));
            mChronoBattery.draw(canvas);
        }
    }

    private void drawTitles(Canvas canvas, float clockCenterX, float clockCenterY) {
        if (titleText != null) {
            titlePaint.getTextBounds(titleText, 0, titleText.length(), titleRect);
            // The title baseline sits at three quarters of the centre height, for example y = 150
            // in a 400 px tall view.
            canvas.drawText(titleText, clockCenterX, clockCenterY * 0.75f, titlePaint);
        }

        if (subtitleText != null) {
            subtitlePaint.getTextBounds(subtitleText, 0, subtitleText.length(), subtitleRect);
            // Unlike the title, the subtitle baselines are scaled distances from the top edge, not
            // from the centre.
            final float y = 102 * mScale;
            canvas.drawText(subtitleText, clockCenterX, y, subtitlePaint);
        }

        if (subtitleText2 != null) {
            subtitlePaint.getTextBounds(subtitleText2, 0, subtitleText2.length(), subtitleRect);
            final float y = 104 * mScale;
            // The second subtitle adds its own text height to its 104-pixel offset, which puts it
            // below the first subtitle.
            canvas.drawText(subtitleText2, clockCenterX, y + subtitleRect.height(), subtitlePaint);
        }
    }

    private void drawDate(Canvas canvas, float clockCenterX, float clockCenterY) {
        if (month != null) {
            final float maxWidthMonth = 43 * mScale;
            // The month is centred in a box 43 scaled pixels wide that starts 58.5 scaled pixels
            // right of the centre. At a scale of 1 its centre x is clockCenterX + 80.
            final float horizontalMargin = 58.5f * mScale;

            monthPaint.setColor(mDateFontColor);

            // Adding half of descent minus ascent moves the baseline below the centre line, so the
            // text sits vertically about the clock centre.
            canvas.drawText(
                    month,
                    clockCenterX + horizontalMargin + maxWidthMonth / 2,
                    clockCenterY + (monthPaint.descent() - monthPaint.ascent()) / 2,
                    monthPaint);
        }

        if (dayOfMonth != null) {
            final float maxWidthDay = 25 * mScale;
            final float horizontalMargin = 103.5f * mScale;
            // Multiplies the half-width of the 25-pixel day box to move the text slightly. Days
            // starting with '1', such as "12", shift right (1.07 gives 13.375 instead of 12.5 at a
            // scale of 1). Days ending in '1', such as "21", shift left with 0.95. "11" keeps 1.0
            // because both of its digits are '1'.
            float adjust = 1.0f;

            dayOfMonthPaint.setColor(mDateFontColor);
            // shift days with a narrow '1' digit so they look centered
            if (!dayOfMonth.equals("11")) {
                if (dayOfMonth.charAt(0) == '1') {
                    adjust = 1.07f;
                } else if (dayOfMonth.length() > 1 && dayOfMonth.charAt(1) == '1') {
                    adjust = 0.95f;
                }
            }

            // The day box starts 103.5 scaled pixels right of the centre, beyond the month box,
            // and uses the same vertical centring as the month.
            canvas.drawText(dayOfMonth,
                    clockCenterX + horizontalMargin + adjust * maxWidthDay / 2,
                    clockCenterY + (dayOfMonthPaint.descent() - dayOfMonthPaint.ascent()) / 2,
                    dayOfMonthPaint);
        }
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
