/*
 * A text view that shortens long text and appends a tappable label that switches between the
 * shortened and the full text. setText stores the full text, and updateText rebuilds what is shown
 * through getDisplayableText. The text is cut at a character count in length mode. In lines mode
 * it is cut at visibleEndIndex, which computeVisibleEnd derives from the layout, and a layout
 * listener is registered for this mode. The label carries a ToggleSpan that flips the expanded
 * flag and rebuilds the text, plus an appearance span and an underline.
 */
package eu.dralania.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import eu.dralania.cde.pragastudios.R;

import app.common.res.Styleable;
import app.common.ui.widget.ReadMoreLayoutListener;

public class ReadMoreTextView extends AppCompatTextView {

    private static final int                               TRIM_MODE_LINES                = 0;
    private static final int                               TRIM_MODE_LENGTH               = 1;
    private static final int                               DEFAULT_TRIM_LENGTH            = 240;
    /**
     * A style resource for the label on the full text. It is -1 when the attribute is not set.
     */
    @StyleRes
    public final         int                               expandedTextAppearance;
    @StyleRes
    public final         int                               collapsedTextAppearance;
    public               int                               trimLength;
    public               CharSequence                      trimCollapsedText;
    public               CharSequence                      trimExpandedText;
    public               CharSequence                      fullText;
    public               BufferType                        bufferType;
    public               boolean                           expandable;
    public               int                               trimLines;
    public               boolean                           trimCollapsedTextOnNewLine;
    public               boolean                           trimExpandedTextOnNewLine;
    public               int                               colorClickableText;
    public               int                               trimMode;
    /**
     * Starts true. While it is true, getDisplayableText builds the shortened form, and while it is
     * false it builds the full form with the closing label.
     */
    public               boolean                           expanded = true;
    public               ToggleSpan                        toggleSpan;
    /**
     * The character index where the visible text ends after trimLines lines. It stays 0 until
     * computeVisibleEnd sets it, and lines mode trims only while it is greater than 0.
     */
    public               int                               visibleEndIndex;
    public View.OnClickListener readMoreClickListener;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute is read by its index in the styleable array. The value after the index is
        // the default used when the attribute is absent from the XML.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                Styleable.ReadMoreTextView
        );
        trimLength = attributes.getInt(8, DEFAULT_TRIM_LENGTH);
        int trimCollapsedTextResourceId = attributes.getResourceId(4,
                R.string.global_label_read_more
        );
        int trimExpandedTextResourceId = attributes.getResourceId(6,
                R.string.global_label_read_less
        );
        trimCollapsedText = getResources().getString(trimCollapsedTextResourceId);
        trimExpandedText = getResources().getString(trimExpandedTextResourceId);
        trimLines = attributes.getInt(9, 2);
        colorClickableText = attributes.getColor(1,
                ContextCompat.getColor(context, R.color.global_blue_light)
        );
        expandable = attributes.getBoolean(3, true);
        trimMode = attributes.getInt(10, TRIM_MODE_LINES);
        expandedTextAppearance = attributes.getResourceId(2,
                -1
        );
        collapsedTextAppearance = attributes.getResourceId(0,
                -1
        );
        trimExpandedTextOnNewLine = attributes.getBoolean(7,
                false
        );
        trimCollapsedTextOnNewLine = attributes.getBoolean(
                5,
                false
        );

        // The TypedArray is recycled only after every value has been copied into a field, because
        // it must not be read once recycled.
        attributes.recycle();

        toggleSpan = new ToggleSpan();

        if (trimMode == TRIM_MODE_LINES) {
            // Registered only in lines mode, because only that mode needs the laid-out line
            // positions.
            getViewTreeObserver().addOnGlobalLayoutListener(new ReadMoreLayoutListener(this));
        }

        updateText();
    }

    private CharSequence getDisplayableText() {
        CharSequence displayableText = fullText;

        // Length mode trims only text longer than trimLength. For example, with the default of
        // 240, a 240-character text is shown unchanged.
        if (trimMode == TRIM_MODE_LENGTH && fullText != null && fullText.length() > trimLength) {
            if (expanded) {
                displayableText = buildCollapsedText();
            }
            else {
                displayableText = buildExpandedText();
            }
        }
        else if (trimMode == TRIM_MODE_LINES && fullText != null && visibleEndIndex > 0) {
            if (expanded) {
                displayableText = buildCollapsedText();
            }
            else {
                displayableText = buildExpandedText();
            }
        }

        return displayableText;
    }

    public final CharSequence applyToggleSpan(SpannableStringBuilder ssb, CharSequence toggleText) {
        // The span covers the last toggleText.length() characters, so the caller must have
        // appended toggleText last. That includes the leading newline when the label goes on its
        // own line.
        ssb.setSpan(toggleSpan, ssb.length() - toggleText.length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ssb;
    }

    public final CharSequence applyAppearanceSpan(@StyleRes int textViewStyleId,
                                                  SpannableStringBuilder ssb,
                                                  CharSequence text) {
        // The appearance span and the underline cover the same trailing range as the toggle span.
        // The underline comes from here, because ToggleSpan draws only a color.
        ssb.setSpan(new TextAppearanceSpan(getContext(), textViewStyleId), ssb.length() - text.length(),
                ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssb.setSpan(new UnderlineSpan(), ssb.length() - text.length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ssb;
    }

    public static void computeVisibleEnd(ReadMoreTextView readMoreTextView) {
        try {
            // With trimLines at 0, the cut falls at the visible end of the first line.
            if (readMoreTextView.trimLines == 0) {
                readMoreTextView.visibleEndIndex = readMoreTextView.getLayout().getLineVisibleEnd(0);
            }
            else if (readMoreTextView.trimLines > 0 && readMoreTextView.getLineCount() >= readMoreTextView.trimLines) {
                readMoreTextView.visibleEndIndex = readMoreTextView.getLayout()
                        .getLineVisibleEnd(readMoreTextView.trimLines - 1);
            }
            else {
                readMoreTextView.visibleEndIndex = -1;
            }
        }
        catch (Exception e) {
            // nothing to do
        }
    }

    public final void updateText() {
        super.setText(getDisplayableText(), bufferType);
        // LinkMovementMethod is needed for taps to reach the ClickableSpan. The transparent
        // highlight stops the tapped label from being tinted.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public final CharSequence buildCollapsedText() {
        int    end                   = fullText.length();

        switch (trimMode) {

            case TRIM_MODE_LENGTH:
                // Keeps trimLength + 1 characters, for example 241 when trimLength is 240. This
                // path runs only when the text is longer than trimLength, so end never passes the
                // text length.
                end = trimLength + 1;
                break;
            case TRIM_MODE_LINES:
                if (fullText.length() <= visibleEndIndex) {
                    return fullText;
                }
                // Leaves room for the "... " and the label before the visible end. For example, a
                // visible end of 80 and a 9-character label on the same line give 80 - (4 + 9 + 1)
                // = 66. Putting the label on a new line frees one character.
                int endIndex = this.visibleEndIndex - (
                        4 + trimCollapsedText.length() + 1 - (trimCollapsedTextOnNewLine ? 1 : 0));
                // When the visible end is too small to fit the label, the cut falls back to
                // trimLength + 1, capped at the text length.
                end = endIndex < 0 ? Math.min(trimLength + 1, fullText.length()) : endIndex;
                break;
        }
        // The ellipsis is added after the cut text in both modes, and the label follows it, on a
        // new line when trimCollapsedTextOnNewLine is set.
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText, 0, end).append(
                "... ").append(trimCollapsedTextOnNewLine ? new StringBuilder("\n").append(trimCollapsedText).toString() : trimCollapsedText);
        applyAppearanceSpan(collapsedTextAppearance, ssb,
                trimCollapsedTextOnNewLine ? new StringBuilder("\n").append(trimCollapsedText).toString() : trimCollapsedText
        );
        return applyToggleSpan(ssb,
                trimCollapsedTextOnNewLine ? new StringBuilder("\n").append(trimCollapsedText).toString() : trimCollapsedText
        );
    }

    public final CharSequence buildExpandedText() {
        // When expandable is false, the full text is returned with no label, so there is nothing
        // to tap to collapse it again.
        if (expandable) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    fullText,
                    0,
                    fullText.length()
            )
                    .append(
                            trimExpandedTextOnNewLine ? new StringBuilder("\n").append(
                                    trimExpandedText
                            ).toString() : trimExpandedText
                    );

            applyAppearanceSpan(expandedTextAppearance, ssb,
                    trimExpandedTextOnNewLine ? new StringBuilder("\n").append(
                            trimExpandedText
                    ).toString() : trimExpandedText
            );
            return applyToggleSpan(ssb,
                    trimExpandedTextOnNewLine ? new StringBuilder("\n").append(trimExpandedText).toString() : trimExpandedText
            );
        }
        return this.fullText;
    }

    public void setColorClickableText(int color) {
        this.colorClickableText = color;
    }

    public void setReadMoreClickListener(View.OnClickListener readMoreClickListener) {
        this.readMoreClickListener = readMoreClickListener;
    }

    /**
     * Every text change goes through here, so fullText always holds the untrimmed text and the
     * trimmed form is rebuilt from it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.fullText = text;
        this.bufferType = type;
        updateText();
    }

    /**
     * Like the other setters except setTrimLength, this stores the value without rebuilding. The
     * change shows on the next updateText.
     */
    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimCollapsedTextOnNewLine(boolean trimCollapsedTextOnNewLine) {
        this.trimCollapsedTextOnNewLine = trimCollapsedTextOnNewLine;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimExpandedTextOnNewLine(boolean trimExpandedTextOnNewLine) {
        this.trimExpandedTextOnNewLine = trimExpandedTextOnNewLine;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        updateText();
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setTrimMode(int trimMode) {
        // A listener is added only when switching into lines mode from another mode. The
        // constructor has already registered one when the view starts in lines mode.
        if (trimMode == TRIM_MODE_LINES && this.trimMode != TRIM_MODE_LINES) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ReadMoreLayoutListener(this));
        }
        this.trimMode = trimMode;
    }

    public class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            // Flips between the two forms, rebuilds the text, and only then notifies the outside
            // listener.
            expanded = !expanded;
            updateText();

            if (readMoreClickListener != null) {
                readMoreClickListener.onClick(view);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set, and super is not called, so the span adds no link color or
            // underline of its own.
            ds.setColor(colorClickableText);
        }
    }
}
