/*
 * Wraps a city picker of the same class name from another package so that older calls keep
 * working. Builder forwards each setting to the wrapped builder, and build() wraps the picker it
 * makes. The listener type declared here is adapted to the wrapped picker's own listener type.
 * Callers build, set a listener, then call show(); each selection reaches the listener as the same
 * string varargs the wrapped picker hands out.
 */
package MivoLio.citypickerview.widget;

import android.content.Context;

/**
 * 省市选择 of the old screens, handing on to the current picker
 * (com.solradex.common.views.citypickerview.widget.CityPicker): same Builder, same
 * onSelected(province, city, district).
 */
public class CityPicker {

    /**
     * Receives the selected names as varargs, passed on unchanged from the wrapped picker's
     * callback.
     */
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    /**
     * Set once in the constructor; every call on this class goes to it.
     */
    private final com.solradex.common.views.citypickerview.widget.CityPicker mPicker;

    /**
     * Private, so instances come only from Builder.build().
     */
    private CityPicker(com.solradex.common.views.citypickerview.widget.CityPicker picker) {
        this.mPicker = picker;
    }

    /**
     * Registers an adapter rather than the listener itself, because the two listener interfaces
     * are different types; a null listener leaves selections ignored.
     */
    public void setOnCityItemClickListener(final OnCityItemClickListener listener) {
        mPicker.setOnCityItemClickListener(
                new com.solradex.common.views.citypickerview.widget.CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        if (listener != null) {
                            listener.onSelected(citySelected);
                        }
                    }
                });
    }

    public void show() {
        mPicker.show();
    }

    public static class Builder {

        /**
         * Created with the same Context; each setter below forwards its value here and returns
         * this so that calls chain.
         */
        private final com.solradex.common.views.citypickerview.widget.CityPicker.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new com.solradex.common.views.citypickerview.widget.CityPicker.Builder(context);
        }

        public Builder textSize(int textSize) {
            mBuilder.textSize(textSize);
            return this;
        }

        public Builder textColor(int textColor) {
            mBuilder.textColor(textColor);
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean flag) {
            mBuilder.onlyShowProvinceAndCity(flag);
            return this;
        }

        public Builder province(String province) {
            mBuilder.province(province);
            return this;
        }

        public Builder city(String city) {
            mBuilder.city(city);
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            mBuilder.provinceCyclic(cyclic);
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            mBuilder.cityCyclic(cyclic);
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            mBuilder.districtCyclic(cyclic);
            return this;
        }

        public Builder visibleItemsCount(int count) {
            mBuilder.visibleItemsCount(count);
            return this;
        }

        public Builder itemPadding(int padding) {
            mBuilder.itemPadding(padding);
            return this;
        }

        /**
         * Each call builds a new wrapped picker and a new wrapper around it.
         */
        public CityPicker build() {
            return new CityPicker(mBuilder.build());
        }
    }
}
