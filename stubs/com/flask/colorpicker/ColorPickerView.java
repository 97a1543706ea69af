/*
 * Stand-in for the colour picker library (com.flask.colorpicker), which the registry does not
 * serve: a square view that draws a colour wheel as rings of dots, hue going round and saturation
 * going outwards (full brightness), and lets the user touch a dot to select its colour. Only
 * ColorPickerDialogBuilder uses the setters and the change callback; the app itself only names
 * the WHEEL_TYPE enum.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.IntConsumer;

public class ColorPickerView extends View {

    /** FLOWER: dots grow towards the rim. CIRCLE: all dots have the same size. */
    public enum WHEEL_TYPE {
        FLOWER,
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private IntConsumer onColorChanged;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelType(WHEEL_TYPE type) {
        wheelType = type;
        invalidate();
    }

    /** Number of rings of dots, the centre dot included; at least 2. */
    public void setDensity(int rings) {
        density = Math.max(2, rings);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Called with the new colour each time the user picks one. */
    public void setOnColorChanged(IntConsumer listener) {
        onColorChanged = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] selectedHsv = new float[3];
        Color.colorToHSV(selectedColor, selectedHsv);
        float[] marked = nearestDot(selectedHsv[0], selectedHsv[1]);
        float[] hsv = new float[3];
        for (int ring = 0; ring < density; ring++) {
            int dots = dotsInRing(ring);
            for (int i = 0; i < dots; i++) {
                float angle = 360f * i / dots;
                float saturation = (float) ring / (density - 1);
                float[] pos = position(angle, saturation);
                hsv[0] = angle;
                hsv[1] = saturation;
                hsv[2] = 1f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.HSVToColor(hsv));
                float r = dotRadius(saturation);
                canvas.drawCircle(pos[0], pos[1], r, paint);
                if (angle == marked[0] && saturation == marked[1]) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(r / 3);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(pos[0], pos[1], r, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360f;
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / wheelRadius());
        float[] dot = nearestDot(angle, saturation);
        int color = Color.HSVToColor(new float[] {dot[0], dot[1], 1f});
        if (color != selectedColor) {
            selectedColor = color;
            invalidate();
            if (onColorChanged != null) onColorChanged.accept(color);
        }
        return true;
    }

    /** The dot (angle, saturation) closest to the given hue and saturation. */
    private float[] nearestDot(float hue, float saturation) {
        int ring = Math.round(saturation * (density - 1));
        int dots = dotsInRing(ring);
        int index = Math.round(hue / 360f * dots) % dots;
        return new float[] {360f * index / dots, (float) ring / (density - 1)};
    }

    /** One dot in the centre; further out, as many as fit round the ring at ring spacing. */
    private int dotsInRing(int ring) {
        return ring == 0 ? 1 : Math.max(6, (int) Math.round(2 * Math.PI * ring));
    }

    private float[] position(float angle, float saturation) {
        double rad = Math.toRadians(angle);
        float distance = saturation * wheelRadius();
        return new float[] {
                getWidth() / 2f + (float) (Math.cos(rad) * distance),
                getHeight() / 2f + (float) (Math.sin(rad) * distance)};
    }

    private float dotRadius(float saturation) {
        float spacing = wheelRadius() / (density - 1);
        float scale = wheelType == WHEEL_TYPE.FLOWER ? 0.25f + 0.25f * saturation : 0.4f;
        return spacing * scale;
    }

    /** Distance from the centre to the outer ring, leaving room for its dots. */
    private float wheelRadius() {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        return half * (density - 1) / (density - 0.5f);
    }
}
