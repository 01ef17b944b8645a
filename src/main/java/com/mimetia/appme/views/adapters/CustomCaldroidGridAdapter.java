/*
 * Draws each day cell of a Caldroid month grid: the day number, a QReki.RokuYo label under it, and
 * a background chosen in order of priority. The Caldroid base adapter supplies datetimeList,
 * month, resources and extraData. extraData may carry an EventGroup under "bundle_key_eventgroup",
 * and a day inside one of its available periods is painted magenta ahead of the today border and
 * the plain cell background. Colours are reset on every call because cells are recycled across
 * months.
 */
package com.mimetia.appme.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.QReki;
import com.mimetia.appme.models.entities.EventGroup;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class CustomCaldroidGridAdapter extends CaldroidGridAdapter {

    public CustomCaldroidGridAdapter(
            Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The cell is inflated without a parent, so root layout attributes from the XML are
            // dropped, and the InflateParams lint warning for this is suppressed above.
            cellView = inflater.inflate(R.layout.griditem_custom_calender, null);
        }

        DateTime dateTime = this.datetimeList.get(position);

        TextView dayTextView = (TextView) cellView.findViewById(R.id.dayTextView);
        dayTextView.setText("" + dateTime.getDay());
        // A recycled cell may still carry a neighbouring month's grey.
        dayTextView.setTextColor(resources.getColor(R.color.black));

        // 六曜をセット
        TextView rokuyoTextView = (TextView) cellView.findViewById((R.id.rokuyoTextView));
        rokuyoTextView.setText(getRokuyoString(dateTime));
        rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));

        if (dateTime.getMonth() != month) {
            // 当月以外の日付の色変更
            dayTextView.setTextColor(resources.getColor(R.color.black_55));
            rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));
        }

        // 引数からEventGroupが取得できる場合
        EventGroup eventGroup = (EventGroup) extraData.get("bundle_key_eventgroup");
        // The date4j DateTime is turned into a java.util.Date in the device's default time zone,
        // and hasAvailablePeriod is checked against that value.
        Date currentDate = new Date(dateTime.getMilliseconds(TimeZone.getDefault()));
        if (eventGroup != null && eventGroup.hasAvailablePeriod(currentDate)) {
            cellView.setBackgroundResource(R.color.magenta);
        } else if (dateTime.equals(getToday())) {
            cellView.setBackgroundResource(R.drawable.red_border);
            dayTextView.setTextColor(resources.getColor(R.color.black_55));
            rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));
        } else {
            cellView.setBackgroundResource(R.drawable.cell_bg);
            rokuyoTextView.setTextColor(resources.getColor(R.color.black_55));
        }
        return cellView;
    }

    /**
     * Returns an empty string for a null date or when QReki.RokuYo throws, so that cell's label is
     * blank rather than breaking the grid. It passes date4j's 1-based month unchanged.
     */
    private String getRokuyoString(DateTime dateTime) {
        String returnString = "";
        if (dateTime != null) {
            try {
                returnString = QReki.RokuYo(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
            } catch (Exception e) {
            }
        }
        return returnString;
    }
}
