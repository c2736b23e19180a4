/*
 * Lets the user pick a country calling code from a searchable list and returns the pick to the
 * caller. loadCountries fetches the list, drops entries with an empty name, stores the rest in
 * countries and shows them. Each keystroke in editText runs a fresh Filter over countries that
 * keeps name matches and puts names starting with the keyword first. Tapping a row puts the chosen
 * CountryModel into the launching intent under EXTRA_OBJECT and finishes with RESULT_OK.
 */
package com.syraro.android.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.CountryModel;
import com.syraro.android.models.CountryModels;
import com.syraro.android.models.SignModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends SuperBaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Row binder that shows each country's name and code. It also builds filters that read the
     * activity's countries list and write their result into countryAdapter.
     */
    public class CountryAdapter extends BaseQuickAdapter<CountryModel, BaseViewHolder> {

        public CountryAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<CountryModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, CountryModel item) {
            helper.setText(R.id.tvCountry, item.name).setText(R.id.tvNumber, item.code);
        }

        /**
         * A new Filter is created on every call. Android runs performFiltering on a worker thread
         * and publishResults on the main thread.
         */
        public Filter createFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Empty input restores the full list. results.values then holds the countries
                    // list itself, not a filtered copy.
                    if (constraint == null || constraint.length() == 0) {
                        results.values = countries;
                        results.count = countries.size();
                    } else {
                        // Matching ignores case because both the keyword and each name are
                        // lower-cased with the default locale.
                        String keyword = constraint.toString().toLowerCase();
                        int size = countries.size();
                        List<CountryModel> filtered = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            CountryModel country = countries.get(i);
                            String name = country.name;
                            // Example with keyword "un": "United States" contains it and starts
                            // with it, so it goes to the front. "Tunisia" contains it but does not
                            // start with it, so it is appended.
                            if (!name.toLowerCase().contains(keyword)) {
                                // also match any single word of the name
                                String[] words = name.split(" ");
                                for (String word : words) {
                                    if (word.toLowerCase().contains(keyword)) {
                                        filtered.add(country);
                                        break;
                                    }
                                }
                            } else {
                                // names starting with the keyword go first
                                if (name.toLowerCase().startsWith(keyword)) {
                                    // Inserting at index 0 reverses the order of prefix matches.
                                    // If A comes before B in countries and both start with the
                                    // keyword, B is shown before A.
                                    filtered.add(0, country);
                                } else {
                                    filtered.add(country);
                                }
                            }
                        }

                        results.values = filtered;
                        results.count = filtered.size();

                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The cast holds because both branches of performFiltering produce an
                    // ArrayList: countries is built as one in loadCountries, and filtered is one
                    // too.
                    if (results.count > 0) {
                        countryAdapter.setList((ArrayList<CountryModel>) results.values);
                    } else if (constraint.length() != 0) {
                        countryAdapter.setList(null);
                    } else {
                        // Reached only when the keyword is empty and countries has no entries, so
                        // the unfiltered list is shown again.
                        countryAdapter.setList(countries);
                    }

                }
            };
        }

    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.editText)
    EditText editText;
    CountryAdapter countryAdapter;

    private List<CountryModel> countries;

    private void loadCountries(){
        final SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getcountrycode"));
        OkGo.<CountryModels>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<CountryModels>(signModel) {
                             @Override
                             public void onFailure(ApiError e) {
                                 // Any failure shows an info dialog with a single confirm button,
                                 // and the list stays empty.
                                 showInfoDialog(getString(R.string.text_tip), getString(R.string.text_friend_request_error), getString(R.string.confirm));
                             }

                             @Override
                             public void onResult(CountryModels response) {
                                 if(response.code==0){
                                     if(response.data!=null){
                                         List<CountryModel> countryModels=new ArrayList<>();
                                         for (int i = 0; i < response.data.size(); i++) {
                                             // Entries whose n is null or empty are skipped. The
                                             // kept entries become CountryModel(c, n), in that
                                             // argument order.
                                             if (!TextUtils.isEmpty(response.data.get(i).n)) {
                                                 countryModels.add(new CountryModel(response.data.get(i).c,response.data.get(i).n));
                                             }
                                         }
                                         // countries is assigned only here, so the filter works on
                                         // a list only after this response has arrived.
                                         countries=countryModels;
                                         countryAdapter.setList(countries);
                                     }
                                 }
                             }
                         });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.title_country));
        // The request starts before countryAdapter is created below. The callback is delivered on
        // the main thread after initView returns, so by then the adapter exists.
        loadCountries();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full countries list again with the whole current text,
                // rather than narrowing the previous result.
                countryAdapter.createFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        countryAdapter = new CountryAdapter(R.layout.item_country, null);
        recyclerView.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The incoming intent is reused as the result, so its existing extras go back
                // along with EXTRA_OBJECT. putExtra accepting the item means CountryModel is
                // Parcelable or Serializable.
                Intent resultIntent = getIntent();
                resultIntent.putExtra("EXTRA_OBJECT", countryAdapter.getItem(position));
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.footer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The footer is bound but does nothing here.
            case R.id.footer:
                break;
        }
    }
}
