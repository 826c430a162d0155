/*
 * Lets the user pick one of ten keyboard themes from a grid. The choice is kept in the private
 * "myPrefs" SharedPreferences: a theme type string under KeyboardType and its grid index under
 * KeyboardNo. The adapter reads KeyboardNo when it is built to mark the current choice. On a tap
 * it writes both keys and redraws, so the tick follows the new choice. Pressing back finishes the
 * screen and shows the splash screen's interstitial if one has loaded.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtenor.emojikeyboard.R;

public class Keyboard_Theame_select extends Activity {
	
	private GridView gridView;
	
	/**
	 * The adapter opens its own handle on the same preferences file and keeps its own selected
	 * index. The grid draws from the adapter's copy, not from these fields.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	private ThemeAdapter adapter;
	int selectedKeyboardNo;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_theme);
        
        prefs=this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		// Defaults to 0, the first theme, when nothing has been saved yet.
		selectedKeyboardNo = prefs.getInt("KeyboardNo", 0);
        
        // The application context is used for inflating rows, reading preferences and loading the
        // tick drawables.
        adapter = new ThemeAdapter(getApplicationContext());  
    	gridView = findViewById(R.id.gridView1);
    	gridView.setAdapter(adapter);
    	
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default back handling does not also run.
		// finish is called before the ad is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			
			finish();
			if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
		        SplashScreen.interstitialAd.show();
		    }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public class ThemeAdapter extends BaseAdapter {

		/**
		 * themeNames and themeDrawables are parallel arrays indexed by grid position. getCount
		 * uses themeNames, so both arrays must keep the same length and order, and the position
		 * branches in the click handler must match them.
		 */
		private final String[] themeNames = { "Default", "Dark Black", "Light Black", "White", "Green", "Blue", "Galaxy", "Multi Blue","Orange", "Green Leaf" };
		public static final int[] themeDrawables = { R.drawable.theme1, R.drawable.theme2,R.drawable.theme3, R.drawable.theme4, R.drawable.theme5, R.drawable.theme6, R.drawable.theme7,R.drawable.theme8, R.drawable.theme9, R.drawable.theme10};
		private LinearLayout.LayoutParams itemLayoutParams;
		private LayoutInflater inflater;
		Context context;
		SharedPreferences prefs;
		SharedPreferences.Editor prefsEditor;
		
		private int tempPosition = 0;
		int selectedKeyboardNo;

		private int tempValue = 0;

		public ThemeAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			prefs=context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			this.context =context;
			
			selectedKeyboardNo = prefs.getInt("KeyboardNo", 0);
			
		}

		@Override
		public int getCount() {
			return themeNames.length;
		}

		/**
		 * Returns the position boxed as an Integer, not a theme object.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are recycled, and a reused convertView still carries the previous row's image,
			// label, listener and tick. That is why each of these is set again below.
			if(view == null) {
				view = inflater.inflate(R.layout.select_theme_items, null);
			}
			
			ImageView imageIcon = view.findViewById(R.id.ImageView01);
		
			
			TextView label = view.findViewById(R.id.TextView01);
			ImageView tick = view.findViewById(R.id.imageView2);
			imageIcon.setImageResource(themeDrawables[position]);
			label.setText(themeNames[position]);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each position maps to a fixed KeyboardType string, and the same index is
					// stored as KeyboardNo. For example, tapping position 4 stores "GREEN_TRANS"
					// and 4. commit writes the change synchronously. A position outside 0 to 9
					// writes nothing but still updates the in-memory selection.
					if(position==0){
						prefsEditor.putString("KeyboardType","DEFAULT");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}else if(position==1){
						prefsEditor.putString("KeyboardType","DARKBLACK");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}else if(position==2){
						prefsEditor.putString("KeyboardType","LIGHTBLACK");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}else if(position==3){
						prefsEditor.putString("KeyboardType","WHITE");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					else if(position==4){
						prefsEditor.putString("KeyboardType","GREEN_TRANS");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					else if(position==5){
						prefsEditor.putString("KeyboardType","BLUE_TRANS");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					else if(position==6){
						prefsEditor.putString("KeyboardType","GALAXY");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					else if(position==7){
						prefsEditor.putString("KeyboardType","MULTI_BLUE");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					else if(position==8){
						prefsEditor.putString("KeyboardType","THEME9");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					else if(position==9){
						prefsEditor.putString("KeyboardType","THEME10");
						prefsEditor.putInt("KeyboardNo", position);
						prefsEditor.commit();
					}
					// Updating the in-memory index and calling notifyDataSetChanged redraws the
					// visible rows. This moves the green tick to the tapped row without reading
					// the preferences again.
					selectedKeyboardNo = position;
					ThemeAdapter.this.notifyDataSetChanged();
				}
			});
			
			
			
			// For example, with KeyboardNo 2 saved, the third row gets the on tick and a green
			// label, and every other row gets the off tick and a grey label.
			if(position==selectedKeyboardNo){
				tick.setImageDrawable(context.getResources().getDrawable(R.drawable.on_tick));
				label.setTextColor(Color.parseColor("#16A649"));

			}else{
				tick.setImageDrawable(context.getResources().getDrawable(R.drawable.off_tick));
				label.setTextColor(Color.parseColor("#ff696969"));
			}

			return view;
		}
	}
}
