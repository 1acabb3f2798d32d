/*
 * A TextView that shrinks its font so the current text fits the space inside its padding. The
 * constructor picks a bundled font from a styled attribute and sets the search range, from 1sp up
 * to the text size given in XML. Setters for lines, spacing, sizes and typeface record the values
 * the fit needs and rerun resizeText, as size and text changes do. resizeText binary-searches
 * whole pixel sizes on a copy of the paint, measuring each size as one line or as a wrapped
 * StaticLayout, and applies the result through the superclass so the stored upper bound stays
 * unchanged.
 */
package tr.brirovex.farmasigoldmanager.extras;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.res.ResourceIds;
import app.ui.util.TextViewBounds;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {

    public interface SizeTester {

    }

    // Attributes
    public final RectF textBounds = new RectF();
    public final SizeTester sizeTester;
    public float maxTextSize, minTextSize;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;

    public TextPaint textPaint;

    // Constructors
    public MyTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);


        // Reads index 0 of the given attribute set as the font style, with 0 used when the
        // attribute is absent.
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.resourceIds, 0, 0);
        try {
            this.typefaceStyle = ta.getInteger(0, 0);
        } finally {
            ta.recycle();
        }

        // Minimum text size in SP
        final float minimumTextSize = 1.0f;
        // Lower bound of the size search, 1sp converted to pixels for this display.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minimumTextSize, getResources().getDisplayMetrics());

        // Maximum text size set in XML
        this.maxTextSize = getTextSize();

        this.textPaint = new TextPaint(this.getPaint());


        // Check if maxlines is set in XML
        final int maxLines = getMaxLines();
        // getMaxLines returns the field tracked here, and a value of 0 is stored as -1, which the
        // fit treats as no line limit.
        if (maxLines == 0) {
            this.maxLines = -1;
        }

        this.sizeTester = new TextViewBounds(this);

        // Until this flag is set, resizeText returns at once, so calls reaching it during
        // construction do nothing.
        initialized = true;

        // Style 0 selects the bold font and 1 the regular one; any other value leaves the default
        // typeface.
        switch(typefaceStyle )
        {
            case 0:     setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Comfortaa-Bold.ttf" ));
                break;
            case 1:     setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Comfortaa-Regular.ttf" ));
                break;
        }
    }

    public int textWidth;
    public boolean initialized = false;
    public int maxLines;
    public int typefaceStyle=0;


    /**
     * Picks the largest whole-pixel size whose text fits the padded width and height and, in the
     * multi-line case, respects maxLines, then applies it.
     */
    public final void resizeText() {
        if (!this.initialized) {
            return;
        }

        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        this.textWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // Before the view has been measured, the width is zero or less and no resize happens;
        // onSizeChanged retries once real dimensions arrive.
        if (this.textWidth <= 0) {
            return;
        }

        // A fresh copy picks up the current typeface, and the trial sizes set during the search
        // never touch the paint the view draws with.
        textPaint= new TextPaint(this.getPaint());


        this.textBounds.right = this.textWidth;
        this.textBounds.bottom = heightLimit;

        int min = (int) this.minTextSize;
        // The search runs from the truncated minimum to one pixel below the maximum; for a 2.5px
        // minimum and 10px maximum that is 2 to 9.
        int max = (int) this.maxTextSize - 1;

        int lastBest = min;




            // Binary search for the text size that fits the available bounds
            while (min <= max) {
                int mid = (min + max) >>> 1;

                TextViewBounds tester = (TextViewBounds) this.sizeTester;
                MyTextView view = tester.textView;
                RectF textRect = tester.textRect;
                view.textPaint.setTextSize(mid);
                String text = view.getText().toString();
                boolean tooManyLines = false;
                // With one line, the height is one line's font spacing and the width is the
                // unwrapped text width.
                if (view.getMaxLines() == 1) {
                    textRect.bottom = view.textPaint.getFontSpacing();
                    textRect.right = view.textPaint.measureText(text);
                } else {
                    // The text is wrapped at the padded width using the spacing recorded by
                    // setLineSpacing, so the trial layout matches the real one.
                    StaticLayout layout = new StaticLayout(text, view.textPaint, view.textWidth,
                            Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier, view.lineSpacingExtra, true);
                    // A maxLines of -1 means no limit, so only a positive limit can reject a size
                    // for wrapping into too many lines.
                    if (view.getMaxLines() != -1 && layout.getLineCount() > view.getMaxLines()) {
                        tooManyLines = true;
                    } else {
                        textRect.bottom = layout.getHeight();
                        int widestLine = -1;
                        // The widest laid-out line becomes the width that is checked against the
                        // bounds.
                        for (int line = 0; line < layout.getLineCount(); line++) {
                            if (widestLine < layout.getLineRight(line) - layout.getLineLeft(line)) {
                                widestLine = (int) layout.getLineRight(line) - (int) layout.getLineLeft(line);
                            }
                        }
                        textRect.right = widestLine;
                    }
                }

                int result;
                if (tooManyLines) {
                    result = 1;
                } else {
                    // Both rectangles are anchored at the origin, so contains compares only width
                    // and height.
                    textRect.offsetTo(0.0f, 0.0f);
                    result = this.textBounds.contains(textRect) ? -1 : 1;
                }

                if (result < 0) {
                    lastBest = min;
                    min = mid + 1;
                } else if (result > 0) {
                    max = mid - 1;
                    lastBest = max;
                } else {
                    lastBest = mid;
                    break;
                }
            }
            // Calling the superclass method skips this class's setTextSize override, which would
            // overwrite maxTextSize and start another resize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastBest);



    }

    // Getters / Setters
    @Override
    public int getMaxLines() {
        // Returns the limit tracked by this class, where -1 means unlimited and 1 means a single
        // line.
        return this.maxLines;
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only a real change of width or height triggers a new fit.
        if ((w != oldw) || (h != oldh)) {
            this.resizeText();
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Every text edit refits, using the new text at the current measured size.
        this.resizeText();
    }

    @Override
    public void setLineSpacing(final float add, final float multiplier) {
        super.setLineSpacing(add, multiplier);
        this.lineSpacingMultiplier = multiplier;
        // Kept so the StaticLayout used in the search wraps with the same spacing as the view.
        this.lineSpacingExtra = add;
    }

    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.resizeText();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.resizeText();
    }

    /**
     * The value is used directly as pixels, not converted from sp.
     */
    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
        this.resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        this.resizeText();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single-line mode off records -1, so the fit no longer limits the line count.
        this.maxLines = singleLine ? 1 : -1;
        this.resizeText();
    }

    @Override
    public void setTextSize(final float size) {
        // The size is read as sp and stored as the new upper bound; the size actually shown comes
        // from the following resize.
        this.maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        this.resizeText();
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        final Context c = this.getContext();
        Resources r;

        // Without a context, the system display metrics do the unit conversion.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        this.maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        this.resizeText();
    }


    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);

        // A different typeface changes glyph widths, so the fit is redone.
        resizeText();
    }


}
