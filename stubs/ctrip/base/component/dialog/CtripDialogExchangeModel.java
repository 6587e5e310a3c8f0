/*
 * Stand-in for the host app's dialog framework (ctrip.base.component.dialog.CtripDialogExchangeModel).
 * What a dialog shows: its type, tag, texts and whether back or a tap outside closes it.
 */
package ctrip.base.component.dialog;

public class CtripDialogExchangeModel {

    final CtripDialogType type;
    final String tag;
    String title;
    String content;
    String positiveText;
    String negativeText;
    String singleText;
    boolean hasTitle = true;
    boolean backable = true;
    boolean spaceable = true;
    boolean statusBarTransparent;
    boolean bussinessCancleable = true;

    private CtripDialogExchangeModel(CtripDialogExchangeModelBuilder builder) {
        type = builder.type;
        tag = builder.tag;
        title = builder.title;
        content = builder.content;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        singleText = builder.singleText;
        hasTitle = builder.hasTitle;
        backable = builder.backable;
        spaceable = builder.spaceable;
        statusBarTransparent = builder.statusBarTransparent;
        bussinessCancleable = builder.bussinessCancleable;
    }

    public CtripDialogType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogType type;
        private final String tag;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private String singleText;
        private boolean hasTitle = true;
        private boolean backable = true;
        private boolean spaceable = true;
        private boolean statusBarTransparent;
        private boolean bussinessCancleable = true;

        public CtripDialogExchangeModelBuilder(CtripDialogType type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        public CtripDialogExchangeModelBuilder setDialogTitle(CharSequence title) {
            this.title = title == null ? null : title.toString();
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(CharSequence content) {
            this.content = content == null ? null : content.toString();
            return this;
        }

        public CtripDialogExchangeModelBuilder setPostiveText(CharSequence text) {
            this.positiveText = text == null ? null : text.toString();
            return this;
        }

        public CtripDialogExchangeModelBuilder setNegativeText(CharSequence text) {
            this.negativeText = text == null ? null : text.toString();
            return this;
        }

        public CtripDialogExchangeModelBuilder setSingleText(CharSequence text) {
            this.singleText = text == null ? null : text.toString();
            return this;
        }

        public CtripDialogExchangeModelBuilder setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            this.backable = backable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            this.spaceable = spaceable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setStatusBarTransparent(boolean statusBarTransparent) {
            this.statusBarTransparent = statusBarTransparent;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean bussinessCancleable) {
            this.bussinessCancleable = bussinessCancleable;
            return this;
        }

        public CtripDialogExchangeModel creat() {
            return new CtripDialogExchangeModel(this);
        }
    }
}
