/*
 * Shows a selection list as a dialog-styled activity and hands the chosen row index, or indices,
 * back to the caller through setResult. The title, button labels, row texts, sub-texts, icons,
 * layout type and preselection come from the launching Intent on first start, or from the Bundle
 * that onSaveInstanceState wrote after recreation. onCreate then fills in defaults and calls
 * setList to build the rows. Types 0 and 2 put rows in llBodyList inside svBody, and type 1 puts
 * them in llBody2. Type 2 allows several selections and the other types allow one; the first
 * bottom button returns the selection with RESULT_OK, while the second button and back return
 * RESULT_CANCELED.
 */
package net.elvotro.jinjin.rd_app.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;

/**
 * Description : Spinner를 표현하기 위한 Dialog
 */
public class DialogSpinner extends CustomActivity implements View.OnClickListener {
	private static final String TAG = DialogSpinner.class.getSimpleName();
	
	private Activity act;
	/**
	 * One check button per row, indexed like titleList. It is created in setList and read by
	 * onClick, so onClick relies on setList having run.
	 */
	Button[] btnCheck;
	Intent intent;

	/**
	 * Row texts, whose size sets the number of rows. When titleSubList and iconList are not null,
	 * they are read at the same index, so they must be at least as long.
	 */
	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<String> titleSubList = new ArrayList<String>();
	ArrayList<String> iconList = new ArrayList<String>();
	/**
	 * Preselected indices for type 2, held as decimal strings such as "0" and "3". On confirmation
	 * it is rebuilt from the selected buttons.
	 */
	ArrayList<String> listResult = new ArrayList<String>();
	
	private Util util = new Util();
	private String title = "", btn1 = "", btn2 = "";
	/**
	 * position is the selected row for single-choice types, where -1 means none. type picks the
	 * layout: 0, 1, or 2 for multi-choice.
	 */
	private int position = -1, type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act = this;
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_spinner, null);
		setContentView(layout);

		// 메인 엑티비티에서 저장된 인스턴스로 부터 상태를 복원할수 있다.
		if (savedInstanceState != null) {
			Log.i("DialogSpinner", "savedInstanceState is not null");

			// The keys match those written by onSaveInstanceState, so a recreated dialog shows the
			// same list and selection.
			title = savedInstanceState.getString("SPINNER_TITLE");
			titleList = savedInstanceState.getStringArrayList("SPINNER_LIST1");
			titleSubList = savedInstanceState.getStringArrayList("SPINNER_LIST2");
			iconList = savedInstanceState.getStringArrayList("SPINNER_ICON_LIST");
			listResult = savedInstanceState.getStringArrayList("SPINNER_POSITION_LIST");
			type = savedInstanceState.getInt("SPINNER_TYPE", 0);
			btn1 = savedInstanceState.getString("SPINNER_BTN1");
			btn2 = savedInstanceState.getString("SPINNER_BTN2");
			position = savedInstanceState.getInt("SPINNER_POSITION", -1);
		} else {
			Intent intent = getIntent();
			title = intent.getStringExtra("SPINNER_TITLE");
			titleList = intent.getStringArrayListExtra("SPINNER_LIST1");
			titleSubList = intent.getStringArrayListExtra("SPINNER_LIST2");
			iconList = intent.getStringArrayListExtra("SPINNER_ICON_LIST");
			listResult = intent.getStringArrayListExtra("SPINNER_POSITION_LIST");
			type = intent.getIntExtra("SPINNER_TYPE", 0);
			btn1 = intent.getStringExtra("SPINNER_BTN1");
			btn2 = intent.getStringExtra("SPINNER_BTN2");
			position = intent.getIntExtra("SPINNER_POSITION", -1);
		}

		// A missing title or button label is replaced by a string resource, so the header and
		// buttons get text even when the caller sent none.
		if (title == null) {
			title =  util.getString(act, R.string.layout_selected);
		}
		
		util.getView(act, R.id.ivTitleIcon).setVisibility(View.GONE);

		if( btn1 == null ){
			btn1 = util.getString(act, R.string.layout_selected);
		}
		if( btn2 == null ){
			btn2 =  util.getString(act, R.string.layout_cancel);
		}
		
		util.getTextView(act, R.id.tvTitle).setText(title);

		util.getTextView(act, R.id.tvBtn1).setText(btn1);
		util.getTextView(act, R.id.tvBtn2).setText(btn2);
		util.getView(act, R.id.llBtn1).setOnClickListener(this);
		util.getView(act, R.id.llBtn2).setOnClickListener(this);

		// setList must come after the fields are loaded, because it reads type, the lists and
		// position.
		setList();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 저장된 인스턴스로 부터 상태를 복원한다
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("SPINNER_TITLE");
			titleList = savedInstanceState.getStringArrayList("SPINNER_LIST1");
			titleSubList = savedInstanceState.getStringArrayList("SPINNER_LIST2");
			iconList = savedInstanceState.getStringArrayList("SPINNER_ICON_LIST");
			listResult = savedInstanceState.getStringArrayList("SPINNER_POSITION_LIST");
			type = savedInstanceState.getInt("SPINNER_TYPE", 0);
			btn1 = savedInstanceState.getString("SPINNER_BTN1");
			btn2 = savedInstanceState.getString("SPINNER_BTN2");
			position = savedInstanceState.getInt("SPINNER_POSITION", -1);
		}
	}

	// activity가 안드로이드에 의해서 destroy될때 넘겨줄 인스턴스를 정의하기 위해 호출한다
	// activity는 기본 뷰 계층의 state와 같이 보호된 데이터를 저장하기위해서 덮어쓰기를(overridden) 해야만 한다
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 인스턴스 상태를 저장한다
		outState.putString("SPINNER_TITLE", title);
		outState.putStringArrayList("SPINNER_LIST1", titleList);
		outState.putStringArrayList("SPINNER_LIST2", titleSubList);
		outState.putStringArrayList("SPINNER_ICON_LIST", iconList);
		outState.putStringArrayList("SPINNER_POSITION_LIST", listResult);
		outState.putInt("SPINNER_TYPE", type);
		outState.putString("SPINNER_BTN1", btn1);
		outState.putString("SPINNER_BTN2", btn2);
		outState.putInt("SPINNER_POSITION", position);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
	}

	private void setList() {


		LinearLayout llBody = null;

		// Each type shows one of the two containers and empties it first, so rebuilding does not
		// duplicate rows.
		if( type == 0 ){
			findViewById(R.id.llBody1).setVisibility(View.VISIBLE);
			findViewById(R.id.llBody2).setVisibility(View.GONE);

			((LinearLayout) findViewById(R.id.llBodyList)).removeAllViews();
			llBody = util.getLinearLayout(act, R.id.llBodyList);
		} else if( type == 1 ){
			findViewById(R.id.llBody1).setVisibility(View.GONE);
			findViewById(R.id.llBody2).setVisibility(View.VISIBLE);

			((LinearLayout) findViewById(R.id.llBody2)).removeAllViews();
			llBody = util.getLinearLayout(act, R.id.llBody2);
		} else if( type == 2 ){
			findViewById(R.id.llBody1).setVisibility(View.VISIBLE);
			findViewById(R.id.llBody2).setVisibility(View.GONE);

			((LinearLayout) findViewById(R.id.llBodyList)).removeAllViews();
			llBody = util.getLinearLayout(act, R.id.llBodyList);
		}

		
		LinearLayout llTmp = null;
		
		if (titleList.size() > 0) {
			btnCheck = new Button[titleList.size()];
			for (int idx = 0; idx < titleList.size(); idx++) {
				
				if( type == 0 ){
					llTmp = (LinearLayout) View.inflate(this, R.layout.dialog_spinner_row1, null);
					((TextView) llTmp.findViewById(R.id.tvBody1)).setText(titleList.get(idx));
				} else if( type == 1 ){
					llTmp = (LinearLayout) View.inflate(this, R.layout.dialog_spinner_row2, null);

					// Weight 1 with a wrapped size makes type 1 rows share llBody2's remaining
					// space equally; for example, four rows each take a quarter.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					param.weight = 1;
					llTmp.setLayoutParams(param);
				} else if( type == 2){
					llTmp = (LinearLayout) View.inflate(this, R.layout.dialog_spinner_row3, null);
				}

				llBody.addView(llTmp);
				
				btnCheck[idx] = (Button) llTmp.findViewById(R.id.btnCheck);

				// Type 1 rows show only the main text. Types 0 and 2 also show the sub-text and
				// icon when those lists were supplied.
				if (type == 1 ) {
					((TextView) llTmp.findViewById(R.id.tvBody1)).setText(titleList.get(idx));
				} else {
					if (titleSubList == null) {
						((TextView) llTmp.findViewById(R.id.tvBody1)).setText(titleList.get(idx));
						llTmp.findViewById(R.id.tvBody2).setVisibility(View.GONE);
					} else {
						((TextView) llTmp.findViewById(R.id.tvBody1)).setText(titleList.get(idx));
						llTmp.findViewById(R.id.tvBody2).setVisibility(View.VISIBLE);
						((TextView) llTmp.findViewById(R.id.tvBody2)).setText(titleSubList.get(idx));
					}

					if (iconList == null) {
						llTmp.findViewById(R.id.ivIcon).setVisibility(View.GONE);
					} else {
						llTmp.findViewById(R.id.ivIcon).setVisibility(View.VISIBLE);

						util.setImage(act, iconList.get(idx),
								(ImageView) llTmp.findViewById(R.id.ivIcon));
					}
				}

				// Both the button and the whole row carry the index as their tag, so a tap on
				// either one reaches onClick with the row number.
				btnCheck[idx].setTag(idx);
				btnCheck[idx].setOnClickListener(this);

				llTmp.setTag(idx);
				llTmp.setOnClickListener(this);
				
				// Single-choice types preselect from position, while type 2 preselects from
				// listResult just below.
				if( type != 2 && idx == position ){
					btnCheck[idx].setSelected(true);
				}
			}
		}

		
		// Each stored index is parsed back to an int and marks that button; for example, ["1","4"]
		// selects the second and fifth rows.
		if( type == 2 ){
			for(int i=0;i<listResult.size();i++)
				btnCheck[util.str2int(listResult.get(i))].setSelected(true);
		}

		
		// This is posted so that it runs after layout, when llBodyList has a measured height. The
		// offset assumes rows of equal height, and iTotal/size is computed first in integer
		// arithmetic. For example, a height of 600 with 12 rows and position 5 gives 50*5 = 250
		// pixels.
		findViewById(R.id.svBody).post(new Runnable() {
			@Override
			public void run() {
				int iTotal = findViewById(R.id.llBodyList).getHeight();
				
				int iPos = titleList.isEmpty() ? 0 : iTotal/titleList.size() * position;
				
				DLog.v(titleList.size()+"  "+position+" "+iPos);
				
				findViewById(R.id.svBody).scrollTo(0, iPos);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCheck:
		case R.id.llBody: {
			// The tag is the row index set in setList.
			int tag = (Integer) v.getTag();

			// Type 2 toggles the tapped view. Other types clear every button, select the tapped
			// row's button and record it in position, so at most one button stays selected.
			if( type == 2 ){
				if( v.isSelected() ){
					v.setSelected(false);
				} else {
					v.setSelected(true);
				}
			} else {
				for (int i = 0; i < titleList.size(); i++) {
					if (btnCheck[i].isSelected()) {
						btnCheck[i].setSelected(false);
					}
				}

				btnCheck[tag].setSelected(true);

				position = tag;
			}

			break;
		}
		case R.id.llBtn1: {
			intent = new Intent();
			
			// Type 2 returns the selected indices as strings under SPINNER_RESULT_LIST. Other
			// types return position as an int under SPINNER_RESULT, which stays at its starting
			// value if nothing was tapped.
			if( type == 2 ){
				listResult = new ArrayList<String>();
				
				for (int i = 0; i < titleList.size(); i++) {
					if (btnCheck[i].isSelected()) {
						listResult.add("" + i);
					}
				}
				
				intent.putExtra("SPINNER_RESULT_LIST", listResult);
			} else {
				intent.putExtra("SPINNER_RESULT", position);
			}
			
			act.setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
		case R.id.llBtn2: {
			// Cancel shares the back-key path, so both return RESULT_CANCELED.
			onBackPressed();
			break;
		}
		}

	}

	@Override
	public void onBackPressed() {
		// An empty Intent is returned with RESULT_CANCELED, so the caller receives no selection
		// data.
		intent = new Intent();
		
		
		act.setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
}
