/*
 * Vertical two-line header built in code, with a title TextView above a subtitle TextView. The
 * three-argument constructor reads eleven custom attributes from R.styleable.PayHotelOrderHeader
 * and creates both views. It then pushes each value through the public setters, which store it in
 * a field and apply it to the matching view. Those setters can be called again later to restyle or
 * refill the header, and setSubtitle hides the subtitle whenever its text is empty.
 */
package ctrip.android.pay.view.commonview.ordersummary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

public class PayHotelOrderHeader extends LinearLayout {

    private TextView titleView;

    private TextView subtitleView;

    private CharSequence title;

    private CharSequence subtitle;

    /**
     * Integer.MAX_VALUE means no line limit and also serves as the fallback when the attribute
     * holds no usable value.
     */
    private int titleMaxLines = Integer.MAX_VALUE;

    private int subtitleMaxLines = Integer.MAX_VALUE;

    /**
     * Top margin of the subtitle in pixels, which separates it from the title.
     */
    private int moduleSpace = 0;

    private TruncateAt titleEllipsize;

    private TruncateAt subtitleEllipsize;

    private int titleAppearance;

    private int subtitleAppearance;

    private int titleLineSpace;

    private int subtitleLineSpace;

    public PayHotelOrderHeader(Context context) {
        this(context, null);
    }

    public PayHotelOrderHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayHotelOrderHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These are the defaults for absent attributes. Line limits of -1 skip the max-lines
        // setters, and ellipsize codes of 0 leave the ellipsize fields null.
        CharSequence title = "";
        CharSequence subtitle = "";
        int titleMaxlines = -1;
        int subtitleMaxlines = -1;
        int titleEllipsizeCode = 0;
        int subtitleEllipsizeCode = 0;
        int titleAppearance = 0;
        int subtitleAppearance = 0;
        // Field initializers have already run after super, so these three start at 0.
        int moduleSpace = this.moduleSpace;
        int titleLineSpace = this.titleLineSpace;
        int subtitleLineSpace = this.subtitleLineSpace;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PayHotelOrderHeader, defStyleAttr, 0);
        int count = array.getIndexCount();
        // Attribute indices within R.styleable.PayHotelOrderHeader
        for (int i = 0; i < count; i++) {
            // getIndex yields only the attributes actually present, so unset ones keep their
            // defaults. Indices 0 and 1 are texts, 2 and 3 line limits, 4 and 5 ellipsize codes, 6
            // and 7 appearances, 8 module space, and 9 and 10 line spaces.
            int index = array.getIndex(i);
            if (index == 0) {
                title = array.getText(index);
            } else if (index == 1) {
                subtitle = array.getText(index);
            } else if (index == 2) {
                titleMaxlines = array.getInt(index, this.titleMaxLines);
            } else if (index == 3) {
                subtitleMaxlines = array.getInt(index, this.subtitleMaxLines);
            } else if (index == 4) {
                titleEllipsizeCode = array.getInt(index, 0);
            } else if (index == 5) {
                subtitleEllipsizeCode = array.getInt(index, 0);
            } else if (index == 6) {
                titleAppearance = array.getResourceId(index, 0);
            } else if (index == 7) {
                subtitleAppearance = array.getResourceId(index, 0);
            } else if (index == 8) {
                // getDimensionPixelSize converts a dimension such as dp into whole pixels.
                moduleSpace = array.getDimensionPixelSize(index, this.moduleSpace);
            } else if (index == 9) {
                titleLineSpace = array.getDimensionPixelSize(index, this.titleLineSpace);
            } else if (index == 10) {
                subtitleLineSpace = array.getDimensionPixelSize(index, this.subtitleLineSpace);
            }
        }
        // The TypedArray is recycled only after every value has been copied into a local.
        array.recycle();
        // The views must exist before the setters below, because those setters dereference
        // titleView and subtitleView.
        initViews();
        setTitle(title);
        setSubtitle(subtitle);
        // Only positive counts are applied, so -1 or 0 leaves the TextView's own limit.
        if (titleMaxlines > 0) {
            setTitleMaxLines(titleMaxlines);
        }
        if (subtitleMaxlines > 0) {
            setSubtitleMaxLines(subtitleMaxlines);
        }
        // This maps the attribute code to TruncateAt, for example 2 becomes MIDDLE. A code of 0 or
        // any other unlisted value leaves the field null, and setTitleEllipsize(null) turns
        // ellipsizing off.
        switch (titleEllipsizeCode) {
            case 1:
                titleEllipsize = TruncateAt.START;
                break;
            case 2:
                titleEllipsize = TruncateAt.MIDDLE;
                break;
            case 3:
                titleEllipsize = TruncateAt.END;
                break;
        }
        setTitleEllipsize(titleEllipsize);
        switch (subtitleEllipsizeCode) {
            case 1:
                subtitleEllipsize = TruncateAt.START;
                break;
            case 2:
                subtitleEllipsize = TruncateAt.MIDDLE;
                break;
            case 3:
                subtitleEllipsize = TruncateAt.END;
                break;
        }
        setSubtitleEllipsize(subtitleEllipsize);
        setTitleAppearance(titleAppearance);
        setSubtitleAppearance(subtitleAppearance);
        // This runs after initViews so the subtitle already has layout params to modify.
        setModuleSpace(moduleSpace);
        setTitleLineSpace(titleLineSpace);
        setSubtitleLineSpace(subtitleLineSpace);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        subtitleView = new TextView(getContext());
        LayoutParams params;
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(titleView, params);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(subtitleView, params);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(this.title);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        // Null or empty text hides the subtitle with GONE and leaves its earlier text in place,
        // while a non-empty value is set and shown.
        if (subtitle != null && subtitle.length() > 0) {
            subtitleView.setText(this.subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
        titleView.setMaxLines(this.titleMaxLines);
    }

    public void setSubtitleMaxLines(int subtitleMaxLines) {
        this.subtitleMaxLines = subtitleMaxLines;
        subtitleView.setMaxLines(this.subtitleMaxLines);
    }

    public void setTitleEllipsize(TruncateAt titleEllipsize) {
        this.titleEllipsize = titleEllipsize;
        titleView.setEllipsize(this.titleEllipsize);
    }

    public void setSubtitleEllipsize(TruncateAt subtitleEllipsize) {
        this.subtitleEllipsize = subtitleEllipsize;
        subtitleView.setEllipsize(this.subtitleEllipsize);
    }

    public void setTitleAppearance(int titleAppearance) {
        this.titleAppearance = titleAppearance;
        titleView.setTextAppearance(getContext(), this.titleAppearance);
    }

    public void setSubtitleAppearance(int subtitleAppearance) {
        this.subtitleAppearance = subtitleAppearance;
        subtitleView.setTextAppearance(getContext(), this.subtitleAppearance);
    }

    public void setModuleSpace(int space) {
        this.moduleSpace = space;
        // Only the top margin changes, and left, right and bottom keep their values.
        LayoutParams layoutParams = (LayoutParams) subtitleView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(layoutParams.leftMargin, moduleSpace, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    public void setTitleLineSpace(int space) {
        this.titleLineSpace = space;
        // The value is extra pixels added to each line with a multiplier of 1, so 0 gives normal
        // spacing.
        titleView.setLineSpacing(space, 1f);
    }

    public void setSubtitleLineSpace(int space) {
        this.subtitleLineSpace = space;
        subtitleView.setLineSpacing(space, 1f);
    }

}
