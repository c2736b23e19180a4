/*
 * Loads a JSON asset of daily price rows, groups them by weekday, counts rising and falling days
 * in each group, and logs a text summary. initView drives the work: readAssetFile gives the raw
 * text, each row becomes a PriceBar, and getDayOfWeek picks the bucket for its date. Two parallel
 * maps collect the dates and the up/down labels, then a StringBuilder reports the date range and
 * the per-weekday counts through DebugLog.
 */
package com.syraro.android.ui.voice;

import com.syraro.android.utils.DebugLog;

import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GPActivity extends SuperBaseActivity {

  /**
   * One parsed row; its fields come from positions 0 to 6 of the row's JSON array.
   */
  public class PriceBar {
    public String date;
    public float open;
    public float close;
    public float change;
    public String note;
    public float high;
    public float low;
  }

  /**
   * Returns Calendar.DAY_OF_WEEK, 1 for Sunday up to 7 for Saturday. An empty string uses the
   * current time.
   */
  private int getDayOfWeek(String date) {
    Calendar calendar = Calendar.getInstance();
    // 获取对应的星期几
    if (date.equals("")) {
      calendar.setTime(new Date(System.currentTimeMillis()));
    } else {
      SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd",
          Locale.getDefault());
      Date d=null;
      try{
        d=format.parse(date);
      }catch(ParseException e){
        e.printStackTrace();
      }
      // When parsing fails, d stays null and the calendar keeps its initial current time, so a bad
      // date is counted as today's weekday.
      if(d != null) {
        calendar.setTime(new Date(d.getTime()));

      }
    }

    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_test;
  }

  @Override protected void initView() {
    List<PriceBar> priceBarList = new ArrayList<>();

    String jsonString = readAssetFile("gp2.json");
    //解析转化
    try {
      // Expects a top-level array whose elements are arrays of at least seven values.
      JSONArray jsonArray = new JSONArray(jsonString);
      for (int i=0; i<jsonArray.length(); i++) {
        JSONArray row = jsonArray.getJSONArray(i);
        PriceBar priceBar = new PriceBar();
        for (int j=0; j<row.length(); j++) {
          // getString converts JSON numbers to text, so numeric values and numeric strings both
          // parse with Float.valueOf.
          priceBar.date = row.getString(0);
          priceBar.open = Float.valueOf(row.getString(1));
          priceBar.close = Float.valueOf(row.getString(2));
          priceBar.change = Float.valueOf(row.getString(3));
          priceBar.note= row.getString(4);
          priceBar.high = Float.valueOf(row.getString(5));
          priceBar.low = Float.valueOf(row.getString(6));
        }
        priceBarList.add(priceBar);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    //数据归类
    Map<Integer, List<String>> dateMap = new HashMap<>();
    // Both maps are keyed by day of week minus one, so Sunday maps to 0 and Saturday to 6. They
    // always gain a key together, so trendMap.get never returns null for a dateMap key.
    Map<Integer, List<String>> trendMap = new HashMap<>();
    for (int i=0; i<priceBarList.size(); i++) {
      PriceBar priceBar = priceBarList.get(i);

      //获取星期几
      int dayOfWeek = getDayOfWeek(priceBar.date);

      //分类
      if (dateMap.get(dayOfWeek-1) != null) {
        dateMap.get(dayOfWeek-1).add(priceBar.date);
        // Only a strictly positive change counts as 涨; a change of 0 is labelled 跌.
        trendMap.get(dayOfWeek-1).add(priceBar.change>0 ? "涨" : "跌");
      }else{
        dateMap.put(dayOfWeek-1, new ArrayList<String>());
        trendMap.put(dayOfWeek-1, new ArrayList<String>());
        dateMap.get(dayOfWeek-1).add(priceBar.date);
        trendMap.get(dayOfWeek-1).add(priceBar.change>0 ? "涨" : "跌");
      }
    }

    //分析
    StringBuilder stringBuilder = new StringBuilder("\n数据分析：\n");
    // Start and end are the first and last rows in file order, not sorted, and at least one row
    // must have parsed or get(0) throws.
    String start = priceBarList.get(0).date;
    String end = priceBarList.get(priceBarList.size()-1).date;
    stringBuilder.append("日期： "+start +" ~ "+ end+" \n");

    // Weekdays with no rows have no key, so they produce no line.
    for (Map.Entry<Integer,List<String>> entry : dateMap.entrySet()) {
      int riseCount = 0;
      int fallCount = 0;
      // Each trend list grows in step with its date list, so its size equals the 数据量 printed
      // below.
      List<String> trends = trendMap.get(entry.getKey());
      for (int i=0; i<trends.size(); i++) {
        if (trends.get(i).equals("涨")) {
          riseCount++;
        } else {
          fallCount++;
        }
      }
      // The weekday is printed as the 0-based key, so Sunday shows as 星期 0. For example, three
      // rows with changes 1.2, -0.5 and 0.0 give 数据量 = 3, 涨 = 1, 跌 = 2.
      stringBuilder.append("星期 " + entry.getKey() + ",  "
          +"数据量 = " + entry.getValue().size() + ",  "
          +"涨 = " + riseCount + ",  "
          +"跌 = " + fallCount + " \n"
      );
    }

    //转交
    DebugLog.d(stringBuilder.toString());
  }

  /**
   * Decodes the asset as UTF-8 and joins its lines with no separator, which drops line breaks;
   * JSON parsing does not need them. Any exception, such as a missing asset, is printed and null
   * is returned.
   */
  public String readAssetFile(String fileName) {
    try {
      InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName), "UTF-8");
      BufferedReader bufReader = new BufferedReader(inputReader);
      String line;
      StringBuilder result = new StringBuilder();
      while ((line = bufReader.readLine()) != null) {
        result.append(line);
      }
      inputReader.close();
      bufReader.close();
      return result.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}
