/*
 * A labelled input field for a reservation form: a title text and an EditText whose keyboard and
 * line behaviour follow a ReservationInputType. The XML constructor inflates
 * R.layout.listitem_reservation, binds both views and resets them. setup sets the title, the hint
 * and the type together. Setting the type is what calls updateViewState to configure the EditText.
 * getBody and setBody read and write the EditText's text.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;

public class ReservationItemView extends LinearLayout {

	private ReservationItemView(Context context) {
		super(context);
	}

	public ReservationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            mView = inflater.inflate(R.layout.listitem_reservation, this, true);
        }

        initialize();
	}

	private ReservationItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initialize() {
        if (mView != null){
            mTitleTextView = (TextView)mView.findViewById(R.id.titleTextView);
            mEditText = (EditText)mView.findViewById(R.id.editText);

            setDefault();
        }
	}

	private void setDefault() {
        mTitleTextView.setText(StringUtils.EMPTY);
        mEditText.setText(StringUtils.EMPTY);
        // Only records the type; updateViewState is not called here. The EditText keeps the
        // layout's own input settings until setReservationInputType runs.
        mReservationInputType = ReservationInputType.ReservationInputTypeSingleLine;
	}

	public void setup(String title, String hint, ReservationInputType inputType) {
		this.setTitle(title);
		this.setHint(hint);
		this.setReservationInputType(inputType);
	}

	public enum ReservationInputType {
		ReservationInputTypeNumber,
		ReservationInputTypeDateDialog,
		ReservationInputTypeTimeDialog,
		ReservationInputTypeChosenCast,
		ReservationInputTypePhone,
		ReservationInputTypeSingleLine,
		ReservationInputTypeMultiLine;

	}

	public void setTitle(String title) {
        mTitleTextView.setText(title);
	}

	public void setBody(String body) {
        // body must not be null, since calling toString on null throws NullPointerException.
        mEditText.setText(body.toString());
	}

	public void setHint(String hint) {
        mEditText.setHint(hint);
	}

	public void setReservationInputType(ReservationInputType inputType) {
        mReservationInputType  = inputType;
        updateViewState();
	}

	public void setOnEditTextTouchListener(OnTouchListener listener) {
        // The listener sees each touch before the EditText handles it. Returning true from it
        // stops the EditText from receiving that touch.
        mEditText.setOnTouchListener(listener);
	}

	public String getBody() {
		return mEditText.getText().toString();
	}

	/**
	 * Each branch changes only what it sets. The date, time and chosen-cast types share one branch
	 * that calls setSingleLine and leaves the input type unchanged. Number and Phone set their
	 * input classes. MultiLine sets plain text with the multi-line flag and a minimum height of
	 * three lines. Every other value, such as SingleLine, falls to plain text.
	 */
	private void updateViewState() {
		// A null type, for example one passed through setup, throws NullPointerException at this
		// switch.
		switch (mReservationInputType) {
            case ReservationInputTypeNumber:
                mEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                break;
            case ReservationInputTypeDateDialog:
            case ReservationInputTypeTimeDialog:
            case ReservationInputTypeChosenCast:
                mEditText.setSingleLine();
                break;
            case ReservationInputTypePhone:
                mEditText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                break;
            case ReservationInputTypeMultiLine:
                mEditText.setInputType(android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE | android.text.InputType.TYPE_CLASS_TEXT);
                mEditText.setMinLines(3);
                break;
            default:
                mEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
		}
	}

	private TextView mTitleTextView;
	private EditText mEditText;
	private ReservationInputType mReservationInputType;

	private View mView;
}
