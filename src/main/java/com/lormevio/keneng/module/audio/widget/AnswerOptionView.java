/*
 * Draws one answer option row. The constructor inflates layout_answer_option into this
 * RelativeLayout and keeps its option label, answer text, result icon, background container and
 * divider line. bindAnswer stores the option's own position and the correct position, then shows a
 * letter from OPTION_LABELS with the answer text. showDefault, showSelected, showCorrect and
 * showWrong each restyle those views for one state. showResult chooses among three of them by
 * comparing a picked position with the two stored ones, so bindAnswer has to run first for the
 * comparison to mean anything.
 */
package com.lormevio.keneng.module.audio.widget;

import common.util.UiUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.keneng.R;

import kotlin.collections.MapsKt;
import d.b.b.g_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class AnswerOptionView extends RelativeLayout {
    /**
     * Maps zero-based positions 0 to 25 to the letters A to Z in order; it is filled once in the
     * static block and read by bindAnswer.
     */
    public static final Map<Integer, String> OPTION_LABELS;
    public View mView;
    public TextView tvAnswer;
    public ImageView ivResult;
    public TextView tvOption;
    public RelativeLayout rootLayout;
    public View line;
    /**
     * Holds this option's own position as passed to bindAnswer, not the user's pick; showResult
     * compares the picked position against it. It stays -1 until bindAnswer runs.
     */
    public int selectedIndex;
    /**
     * Position of the correct option as passed to bindAnswer; also -1 until then.
     */
    public int answerIndex;

    public AnswerOptionView(Context context) {
        // Passes mask 6, which has both bit 2 and bit 4 set, so the superclass receives a null
        // attribute set and style 0.
        this(context, null, 0, 6);
    }

    // Bit 2 of the mask drops the attribute set, bit 4 resets the style attribute to 0.
    public AnswerOptionView(Context context, AttributeSet attributeSet, int i, int i2) {
        // The mask only changes what is passed up; with mask 0 the caller's own attribute set and
        // style go through unchanged.
        super(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
        if (context == null) {
            g_2.a("context");
            throw null;
        }
        // Inflated with attachToRoot false, so the returned view is the layout's own root and
        // joins this view only through the addView call below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_answer_option, this, false);
        g_2.a(view, "LayoutInflater.from(cont…swer_option, this, false)");
        this.mView = view;
        this.selectedIndex = -1;
        this.answerIndex = -1;
        addView(this.mView);
        // These lookups search this view's children, so they must come after addView; run before
        // it they would return null.
        View findViewById = findViewById(R.id.tvOption);
        g_2.a(findViewById, "findViewById(R.id.tvOption)");
        this.tvOption = (TextView) findViewById;
        View findViewById2 = findViewById(com.wuyuan.keneng.R.id.tvAnswer);
        g_2.a(findViewById2, "findViewById(R.id.tvAnswer)");
        this.tvAnswer = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.ivResult);
        g_2.a(findViewById3, "findViewById(R.id.ivResult)");
        this.ivResult = (ImageView) findViewById3;
        View findViewById4 = findViewById(com.wuyuan.keneng.R.id.rootView);
        g_2.a(findViewById4, "findViewById(R.id.rootView)");
        this.rootLayout = (RelativeLayout) findViewById4;
        View findViewById5 = findViewById(R.id.line);
        g_2.a(findViewById5, "findViewById(R.id.line)");
        this.line = findViewById5;
    }

    /**
     * Stores both positions, then sets the label for index and the answer text; a null text stops
     * the method before anything is stored.
     */
    public final void bindAnswer(int index, int answer, String text) {
        if (text == null) {
            g_2.a("answer");
            throw null;
        }
        this.selectedIndex = index;
        this.answerIndex = answer;
        TextView textView = this.tvOption;
        if (textView != null) {
            // Positions are one-based here: index 1 reads key 0 and shows A, and index 26 shows Z.
            // Index 0 or anything above 26 has no key, so get returns null and null is passed to
            // setText.
            textView.setText(OPTION_LABELS.get(Integer.valueOf(index - 1)));
            TextView textView2 = this.tvAnswer;
            if (textView2 != null) {
                textView2.setText(text);
            } else {
                g_2.b("tvAnswer");
                throw null;
            }
        } else {
            g_2.b("tvOption");
            throw null;
        }
    }

    /**
     * Shows the result icon with answer_no, switches the background to answer_option_no and gives
     * the label, answer text and divider one shared color. Like the other three state methods it
     * sets icon visibility, background, both text colors and line color, so it fully replaces the
     * look left by whichever of them ran before.
     */
    public final void showWrong() {
        ImageView imageView = this.ivResult;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageView imageView2 = this.ivResult;
            if (imageView2 != null) {
                imageView2.setImageResource(R.mipmap.answer_no);
                RelativeLayout relativeLayout = this.rootLayout;
                if (relativeLayout != null) {
                    relativeLayout.setBackgroundResource(R.drawable.answer_option_no);
                    TextView textView = this.tvOption;
                    if (textView != null) {
                        UiUtils.setTextColor(textView, Color.parseColor("#FFF5222D"));
                        TextView textView2 = this.tvAnswer;
                        if (textView2 != null) {
                            UiUtils.setTextColor(textView2, Color.parseColor("#FFF5222D"));
                            View view = this.line;
                            if (view != null) {
                                view.setBackgroundColor(Color.parseColor("#FFF5222D"));
                            } else {
                                g_2.b("line");
                                throw null;
                            }
                        } else {
                            g_2.b("tvAnswer");
                            throw null;
                        }
                    } else {
                        g_2.b("tvOption");
                        throw null;
                    }
                } else {
                    g_2.b("rootView");
                    throw null;
                }
            } else {
                g_2.b("ivResult");
                throw null;
            }
        } else {
            g_2.b("ivResult");
            throw null;
        }
    }

    /**
     * Hides the result icon without changing its image and uses the answer_option_selected
     * background. The label, text and line share one color, the same one showDefault gives the
     * label.
     */
    public final void showSelected() {
        TextView textView = this.tvOption;
        if (textView != null) {
            UiUtils.setTextColor(textView, Color.parseColor("#FF444C7D"));
            TextView textView2 = this.tvAnswer;
            if (textView2 != null) {
                UiUtils.setTextColor(textView2, Color.parseColor("#FF444C7D"));
                ImageView imageView = this.ivResult;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                    RelativeLayout relativeLayout = this.rootLayout;
                    if (relativeLayout != null) {
                        relativeLayout.setBackgroundResource(R.drawable.answer_option_selected);
                        View view = this.line;
                        if (view != null) {
                            view.setBackgroundColor(Color.parseColor("#FF444C7D"));
                        } else {
                            g_2.b("line");
                            throw null;
                        }
                    } else {
                        g_2.b("rootView");
                        throw null;
                    }
                } else {
                    g_2.b("ivResult");
                    throw null;
                }
            } else {
                g_2.b("tvAnswer");
                throw null;
            }
        } else {
            g_2.b("tvOption");
            throw null;
        }
    }

    /**
     * Follows showWrong but with answer_yes, answer_option_yes and a shared color of its own. The
     * icon is made visible and its image set in the same call.
     */
    public final void showCorrect() {
        ImageView imageView = this.ivResult;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            TextView textView = this.tvOption;
            if (textView != null) {
                UiUtils.setTextColor(textView, Color.parseColor("#FF52C41A"));
                TextView textView2 = this.tvAnswer;
                if (textView2 != null) {
                    UiUtils.setTextColor(textView2, Color.parseColor("#FF52C41A"));
                    ImageView imageView2 = this.ivResult;
                    if (imageView2 != null) {
                        imageView2.setImageResource(R.mipmap.answer_yes);
                        RelativeLayout relativeLayout = this.rootLayout;
                        if (relativeLayout != null) {
                            relativeLayout.setBackgroundResource(R.drawable.answer_option_yes);
                            View view = this.line;
                            if (view != null) {
                                view.setBackgroundColor(Color.parseColor("#FF52C41A"));
                            } else {
                                g_2.b("line");
                                throw null;
                            }
                        } else {
                            g_2.b("rootView");
                            throw null;
                        }
                    } else {
                        g_2.b("ivResult");
                        throw null;
                    }
                } else {
                    g_2.b("tvAnswer");
                    throw null;
                }
            } else {
                g_2.b("tvOption");
                throw null;
            }
        } else {
            g_2.b("ivResult");
            throw null;
        }
    }

    /**
     * Each getter returns its view, or, when the field is null, passes the field's name to g_2.b
     * and throws instead of returning null.
     */
    public final ImageView getIvResult() {
        ImageView imageView = this.ivResult;
        if (imageView != null) {
            return imageView;
        }
        g_2.b("ivResult");
        throw null;
    }

    public final View getLine() {
        View view = this.line;
        if (view != null) {
            return view;
        }
        g_2.b("line");
        throw null;
    }

    public final View getMView() {
        // Unlike the other getters, this one returns mView with no null check.
        return this.mView;
    }

    public final RelativeLayout getRootLayout() {
        RelativeLayout relativeLayout = this.rootLayout;
        if (relativeLayout != null) {
            return relativeLayout;
        }
        // The name reported for rootLayout is rootView, which matches the layout id and
        // setRootView rather than the field.
        g_2.b("rootView");
        throw null;
    }

    public final TextView getTvAnswer() {
        TextView textView = this.tvAnswer;
        if (textView != null) {
            return textView;
        }
        g_2.b("tvAnswer");
        throw null;
    }

    public final TextView getTvOption() {
        TextView textView = this.tvOption;
        if (textView != null) {
            return textView;
        }
        g_2.b("tvOption");
        throw null;
    }

    /**
     * Each setter refuses null and leaves its field unchanged in that case, so none of them can
     * clear a view.
     */
    public final void setIvResult(ImageView imageView) {
        if (imageView != null) {
            this.ivResult = imageView;
        } else {
            g_2.a("<set-?>");
            throw null;
        }
    }

    public final void setLine(View view) {
        if (view != null) {
            this.line = view;
        } else {
            g_2.a("<set-?>");
            throw null;
        }
    }

    public final void setMView(View view) {
        if (view != null) {
            this.mView = view;
        } else {
            g_2.a("<set-?>");
            throw null;
        }
    }

    /**
     * Writes the rootLayout field only; what View.getRootView returns is unaffected.
     */
    public final void setRootView(RelativeLayout relativeLayout) {
        if (relativeLayout != null) {
            this.rootLayout = relativeLayout;
        } else {
            g_2.a("<set-?>");
            throw null;
        }
    }

    public final void setTvAnswer(TextView textView) {
        if (textView != null) {
            this.tvAnswer = textView;
        } else {
            g_2.a("<set-?>");
            throw null;
        }
    }

    public final void setTvOption(TextView textView) {
        if (textView != null) {
            this.tvOption = textView;
        } else {
            g_2.a("<set-?>");
            throw null;
        }
    }

    // The correct answer is always marked; a picked option that is not the answer is marked wrong.
    public final void showResult(int index) {
        // Example with answerIndex 2: after a pick of 3, the option at 3 runs showWrong, the one
        // at 2 runs showCorrect, and all others run showDefault. After a pick of 2, the option at
        // 2 runs showCorrect and the rest run showDefault.
        int i = this.selectedIndex;
        if (i == index) {
            if (i == this.answerIndex) {
                showCorrect();
            } else {
                showWrong();
            }
        } else if (i == this.answerIndex) {
            showCorrect();
        } else {
            showDefault();
        }
    }

    /**
     * Restores the unselected look: the icon is hidden, the background is answer_option_bg, and
     * the label, answer text and divider each get their own color.
     */
    public final void showDefault() {
        TextView textView = this.tvOption;
        if (textView != null) {
            UiUtils.setTextColor(textView, Color.parseColor("#FF444C7D"));
            TextView textView2 = this.tvAnswer;
            if (textView2 != null) {
                UiUtils.setTextColor(textView2, Color.parseColor("#FF454651"));
                ImageView imageView = this.ivResult;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                    RelativeLayout relativeLayout = this.rootLayout;
                    if (relativeLayout != null) {
                        relativeLayout.setBackgroundResource(R.drawable.answer_option_bg);
                        View view = this.line;
                        if (view != null) {
                            view.setBackgroundColor(Color.parseColor("#FFE6E7EB"));
                        } else {
                            g_2.b("line");
                            throw null;
                        }
                    } else {
                        g_2.b("rootView");
                        throw null;
                    }
                } else {
                    g_2.b("ivResult");
                    throw null;
                }
            } else {
                g_2.b("tvAnswer");
                throw null;
            }
        } else {
            g_2.b("tvOption");
            throw null;
        }
    }

    static {
        // Builds the 26 letter pairs in position order; the map is filled once per class load.
        Pair[] pairArr = {new Pair(0, "A"), new Pair(1, "B"), new Pair(2, "C"), new Pair(3, "D"), new Pair(4, "E"), new Pair(5, "F"), new Pair(6, "G"), new Pair(7, "H"), new Pair(8, "I"), new Pair(9, "J"), new Pair(10, "K"), new Pair(11, "L"), new Pair(12, "M"), new Pair(13, "N"), new Pair(14, "O"), new Pair(15, "P"), new Pair(16, "Q"), new Pair(17, "R"), new Pair(18, "S"), new Pair(19, "T"), new Pair(20, "U"), new Pair(21, "V"), new Pair(22, "W"), new Pair(23, "X"), new Pair(24, "Y"), new Pair(25, "Z")};
        Map map;
        if (pairArr.length > 0) {
            // A LinkedHashMap keeps its keys in insertion order, 0 to 25. mapCapacity sizes it
            // from the pair count so it need not rehash while it is filled.
            map = new LinkedHashMap(MapsKt.mapCapacity(pairArr.length));
            for (Pair pair : pairArr) {
                map.put(pair.component1(), pair.component2());
            }
        } else {
            map = MapsKt.emptyMap();
        }
        OPTION_LABELS = map;
    }
}
