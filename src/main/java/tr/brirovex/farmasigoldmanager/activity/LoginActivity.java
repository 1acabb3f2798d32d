/*
 * Runs the sign-in screen, which has two panels: an SMS panel that requests a new account from a
 * code, a phone number and a country picked from a server-loaded list, and an email and password
 * login panel. onCreate picks the starting panel from a stored preference, wires the listeners and
 * starts CountryLoadTask behind the loading dialog. Each AsyncTask posts encrypted name/value
 * pairs through CommonHelper.sendRequest, reads a JSON reply whose "part1" holds the status, and
 * passes "true", "error" or "false" to onPostExecute on the main thread. Input fields are written
 * by listeners and read by the background tasks, while the reply fields flow the other way. A
 * successful login stores the session in APP and in preferences, opens MainActivity and finishes
 * this screen.
 */
package tr.brirovex.farmasigoldmanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonHelper;
import app.device.DeviceInfo;
import app.listeners.LoginCallback;
import app.listeners.LoginDismissListener;
import app.listeners.LoginSearchWatcher;
import app.model.CountryItem;
import app.model.UserSession;
import app.tooltip.TooltipDismissListener;
import app.tooltip.TooltipPopup;
import app.tooltip.TooltipShowTask;
import app.core.common.dialogs.LoadingDialog;
import app.ui.util.RecyclerTouchListener;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.brirovex.farmasigoldmanager.APP;
import tr.brirovex.farmasigoldmanager.R;
import tr.brirovex.farmasigoldmanager.extras.MyTextView;

public class LoginActivity extends Activity
{

	/**
	 * Same object as this; the listeners and inner tasks use it as their Context.
	 */
	public Activity activity;
	public EditText userEdit,passEdit;
	public MyTextView doneText;

	/**
	 * The login listeners write email and password on the main thread and LoginTask reads them in
	 * the background; LoginTask writes the other three, and its onPostExecute shows loginMessage.
	 */
	public String email, password, loginStatus,loginMessage, sessionToken;

	/**
	 * code, phone and countryCode are the inputs to SendRequestTask, and resultStatus and
	 * resultMessage hold its parsed reply; countryCode starts empty, which blocks sending.
	 */
	public String code = "", phone = "", countryCode = "", resultStatus,resultMessage;
	public EditText codeEdit, phoneEdit;
	public LoadingDialog loadingDialog;
	/**
	 * countries is the full list that CountryLoadTask fills; filteredCountries is the list the
	 * adapter draws, which is set back to countries whenever the picker opens and replaced by
	 * filter results.
	 */
	public List<CountryItem> countries, filteredCountries;
	public LinearLayout selectLayout, sendLayout,enterLayout;
	public MyTextView selectText, tvForget;

	public LinearLayout loginLayout;
	public LinearLayout smsLayout;
	public Dialog countryDialog;
	public CountryAdapter countryAdapter;
	public RealtimeBlurView blurView;
	public ImageView infoIcon;
	/**
	 * 0 while the info tooltip is closed and 1 after an icon tap opened it; the icon handler uses
	 * it to choose between opening and closing.
	 */
	public int infoShown = 0;
	public static final int DEFAULT_FLAG = 0;

	/**
	 * The most recently built tooltip, which the dismiss paths close.
	 */
	public TooltipPopup infoTooltip;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK and a "result" extra of "OK" leads on to
		// MainActivity; any other result leaves this screen as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.getStringExtra("result").contentEquals("OK"))
		{
			Intent intent = new Intent(activity, MainActivity.class);
			// CLEAR_TOP drops any activities above an existing MainActivity, and finish() keeps
			// the back button from returning here.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set before anything else, because the LoadingDialog and every listener below use it.
		activity = this;
		
		loadingDialog = new LoadingDialog(activity, true);

		setContentView(R.layout.activity_login);

		blurView = (RealtimeBlurView) findViewById(R.id.blur_view);
		sendLayout = (LinearLayout) findViewById(R.id.laySend);
		enterLayout = (LinearLayout) findViewById(R.id.layEnter);
		selectLayout = (LinearLayout) findViewById(R.id.laySelect);
		codeEdit = (EditText) findViewById(R.id.editCode);
		phoneEdit = (EditText) findViewById(R.id.editPhone);
		selectText = (MyTextView) findViewById(R.id.tvSelect);

		// The blur starts hidden and is shown only while the info tooltip is open.
		blurView.setVisibility(View.GONE);

		// Loaded once here and applied to both login fields at the end of onCreate.
		Typeface font = Typeface.createFromAsset(getAssets(), "Comfortaa-Regular.ttf");
		tvForget = (MyTextView)findViewById(R.id.tvForget);

		countries = new ArrayList<CountryItem>();
		loginLayout = (LinearLayout) findViewById(R.id.layLogin);
		smsLayout = (LinearLayout) findViewById(R.id.laySms);

		// FIRST_TIME_SMS defaults to true, so a fresh install starts on the SMS request screen.
		if (APP.appContext.getSharedPreferences("PREF", MODE_PRIVATE).getBoolean("FIRST_TIME_SMS",true)){
			loginLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.GONE);
		}
		
		selectLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each opening starts from the unfiltered list, so a search typed in an earlier
				// opening does not carry over.
				filteredCountries = countries;
				
				// A new dialog and a new adapter are built on every tap.
				countryDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
				countryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
				countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Keeps the keyboard closed when the picker opens, even though it contains a
				// search field.
				countryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				countryDialog.setContentView(R.layout.dialog_country);
				countryDialog.setCancelable(true);
				countryDialog.setCanceledOnTouchOutside(true);

				LinearLayout closeLayout = (LinearLayout) countryDialog.findViewById(R.id.layClose);
				RecyclerView countryRecycler = (RecyclerView) countryDialog.findViewById(R.id.rvData);
				EditText searchEdit = (EditText) countryDialog.findViewById(R.id.editSearch);

				closeLayout.setOnClickListener(new LoginDismissListener(LoginActivity.this));
				
				// Storing the adapter in the field lets CountryLoadTask.onPostExecute refresh an
				// open picker when the list arrives after the dialog was opened.
				countryRecycler.setAdapter(countryAdapter = new CountryAdapter());
				
				countryRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
				countryRecycler.setNestedScrollingEnabled(false);
				
				countryAdapter.notifyDataSetChanged();

				searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
				searchEdit.addTextChangedListener(new LoginSearchWatcher(LoginActivity.this, searchEdit));
				
				countryRecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
				@SuppressWarnings("deprecation")
				RecyclerTouchListener touchListener = new RecyclerTouchListener(activity, countryRecycler, new LoginCallback(LoginActivity.this));
				countryRecycler.addOnItemTouchListener(touchListener);
				
				countryDialog.show();
			}
		});
		
		// Switches to the login panel and stores the flag, so the next launch also starts on
		// login.
		enterLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				smsLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				APP.setFirstTimeSms(false);
			}
		});
		
		filteredCountries = new ArrayList<CountryItem>();
		
		sendLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Trimming makes whitespace-only input count as empty.
				code = codeEdit.getText().toString().trim();
				phone = phoneEdit.getText().toString().trim();
				
				// The checks run in order: code, phone, then country. The first empty one shows
				// its message with type 2 and nothing is sent; for example, code "12" with an
				// empty phone shows s_user_phone_error.
				if (code.length() > 0)
				{
					if (phone.length() > 0)
					{
						if (countryCode.length() > 0)
						{
							// The dialog is shown before the task starts, and the task's
							// onPostExecute dismisses it.
							loadingDialog.show();
							new SendRequestTask().execute("");
						}
						else APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_select_count_error));
					}
					else APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_user_phone_error));
				}
				else APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_user_code_error));
			}
		});
		
		tvForget.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(activity, ForgetPass.class));
			}
		});

		infoIcon = (ImageView) findViewById(R.id.imgInfo);
		infoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A first tap builds and shows the tooltip and the blur; the next tap, handled in
				// the else branch, closes both.
				if (infoShown == 0) {
					infoShown = 1;
					TooltipPopup.Builder builder = new TooltipPopup.Builder(infoIcon);
					builder.text = getString(R.string.s_info);
					builder.textColor = ColorStateList.valueOf(Color.BLACK);
					builder.backgroundColor = Color.WHITE;
					builder.animated = true;
					builder.cornerRadius = 40.0F;
					// 15sp is converted to pixels using the screen's metrics; at a scaled density
					// of 2.0 this gives 30px.
					builder.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, builder.context.getResources().getDisplayMetrics());
					// This listener hides the popup and the blur but leaves infoShown as it is;
					// the icon and blur handlers reset infoShown themselves.
					builder.onDismissListener = new TooltipDismissListener() {
						@Override
						public void onDismiss() {
							infoTooltip.popupWindow.dismiss();
							blurView.setVisibility(View.GONE);
						}
					};
					// -1 marks a builder value that was not set, and each such value is replaced
					// with its default dimension resource.
					if (builder.arrowHeight == -1.0F) builder.arrowHeight = builder.context.getResources().getDimension(R.dimen.default_tooltip_arrow_height);
					if (builder.arrowWidth == -1.0F) builder.arrowWidth = builder.context.getResources().getDimension(R.dimen.default_tooltip_arrow_width);
					if (builder.margin == -1.0F) builder.margin = builder.context.getResources().getDimension(R.dimen.default_tooltip_margin);
					if (builder.padding == -1) builder.padding = builder.context.getResources().getDimensionPixelSize(R.dimen.default_tooltip_padding);
					TooltipPopup tooltip = new TooltipPopup(builder, null);
					// The layout and attach listeners are registered first, then the show step is
					// posted to the anchor's queue, so it runs after the current click handling
					// finishes.
					if (!tooltip.popupWindow.isShowing()) {
						tooltip.contentView.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.layoutListener);
						tooltip.anchorView.addOnAttachStateChangeListener(tooltip.attachStateListener);
						tooltip.anchorView.post(new TooltipShowTask(tooltip));
					}
					infoTooltip = tooltip;
					blurView.setVisibility(View.VISIBLE);
				} else {
					infoShown = 0;
					infoTooltip.popupWindow.dismiss();
					blurView.setVisibility(View.GONE);
				}
			}
		});

		// Tapping the blur only dismisses the popup; hiding the blur is left to the dismiss
		// listener. infoShown is reset, so the next icon tap opens the tooltip again.
		blurView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoShown = 0;
				infoTooltip.popupWindow.dismiss();
			}
		});

		// The country list is requested once for each onCreate; the picker shows an empty list
		// until this task finishes.
		loadingDialog.show();
		new CountryLoadTask().execute("");



		doneText = (MyTextView)findViewById(R.id.tv_done);
		doneText.setOnClickListener((new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Uses userEdit's window token, so userEdit must already be bound when the tap
				// arrives; it is assigned further down in onCreate, before any tap can happen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userEdit.getWindowToken(), 0);

				email = userEdit.getText().toString();
				password = passEdit.getText().toString();

				// Only emptiness is checked, without trimming, so a value made only of spaces is
				// sent.
				if (email.length() > 0)
				{
					if (password.length() > 0)
					{

						loadingDialog.show();
						new LoginTask().execute("");
					}
					else 	APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_password));
				}
				else APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_valid_email_address));
			}
		}));

		userEdit = (EditText) findViewById(R.id.et_user);
		passEdit = (EditText) findViewById(R.id.et_pass);

		// Pressing Enter on the password field runs the same checks as the done button.
		passEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					email = userEdit.getText().toString();
					password = passEdit.getText().toString();

					if (email.length() > 0)
					{
						if (password.length() > 0)
						{

							loadingDialog.show();
							new LoginTask().execute("");


						}
						else 	APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_password));
					}
					else APP.showMessageDialog(activity, 2, getResources().getString(R.string.s_please_enter_a_valid_email_address));


					// Consumes only the key-down of Enter; the key-up and all other keys return
					// false and get their normal handling.
					return true;
				}
				return false;
			}
		});

		userEdit.setTypeface(font);
		passEdit.setTypeface(font);

	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	public class SendRequestTask extends AsyncTask<String, Void, String>
	{
		@Override
		public String doInBackground(String... params)
		{
			// "false" stands for no reply, a "fail" reply or a parse error; "true" means the
			// status was "OK"; "error" means any other status, with part2 as its message.
			String result = "false";
			
			String auth = DeviceInfo.current().id;
			
			List<Pair<String, String>> parameters = new ArrayList<>();
			
			// An empty token is sent when there is no stored session.
			parameters.add(new Pair<String, String>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));

			parameters.add(new Pair<String, String>(APP.headerName, APP.headerValue));
			
			// Code and phone are joined with a comma before encryption, for example "123,5551234".
			parameters.add(new Pair<String, String>("param1", APP.encrypt(code + "," + phone)));
			parameters.add(new Pair<String, String>("param2", APP.encrypt(countryCode)));
			parameters.add(new Pair<String, String>("param3", APP.encrypt(auth)));
			parameters.add(new Pair<String, String>("param4", APP.encrypt(APP.languageCode)));
			
			// addParam appends the param5 pair as the last parameter and returns the body that
			// sendRequest posts.
			StringBuilder postData = CommonHelper.addParam(parameters, new Pair<String, String>("param5", APP.encrypt("A")));
			
			String temp = CommonHelper.sendRequest(postData, "https://backend.example/mobil/", "account_panel/send_new_account_request.php", parameters);
			
			if (temp != null && !temp.contentEquals("fail"))
			{
				try
				{
					JSONObject jObject = new JSONObject(temp);
					
					resultStatus = jObject.getString("part1");
					resultMessage = jObject.getString("part2");
					
					if (resultStatus.contentEquals("OK")) result = "true";
					else result = "error";
				}
				catch (Exception e){e.printStackTrace();}
			}
			
			return result;
		}
		
		@Override
		public void onPostExecute(final String jsonData)
		{
			if (loadingDialog != null) loadingDialog.dismiss();

			// Success shows the server message as type 3, then switches to the login panel and
			// stores the flag, just as the enter button does.
			if (jsonData.contentEquals("true"))
			{
				APP.showMessageDialog(activity, 3, resultMessage);

				smsLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				APP.setFirstTimeSms(false);

			}
			else
			{
				if (jsonData.contentEquals("error"))
				APP.showMessageDialog(activity, 2, resultMessage);
				else APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
			}
		}
	}

	public class CountryLoadTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Each task instance has its own list, so the background thread never touches the shared
		 * countries list.
		 */
		public ArrayList<CountryItem> loaded = new ArrayList<>();

		@Override
		public String doInBackground(String... urls)
		{
			String result = "false";

			List<Pair<String, String>> parameters = new ArrayList<>();

			parameters.add(new Pair<String, String>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
			parameters.add(new Pair<String, String>(APP.headerName, APP.headerValue));
			parameters.add(new Pair<String, String>("param1", APP.encrypt(APP.languageCode)));

			StringBuilder postData = CommonHelper.addParam(parameters, new Pair<String, String>("param2", APP.encrypt("A")));

			String temp = CommonHelper.sendRequest(postData, "https://backend.example/mobil/", "account_panel/get_country_data_list.php", parameters);

			if (temp != null && !temp.contentEquals("fail"))
			{
				try
				{
					JSONObject jObj = new JSONObject(temp);

					JSONArray data = jObj.getJSONArray("part1");

					CountryItem info;
					JSONArray idata;

					// The rows are built into loaded; onPostExecute moves them into the shared
					// list on the main thread, as an open picker may be showing it.

					if (data.length() > 0)
					{
						for (int i = 0; i < data.length(); i++)
						{
							// Each row is itself a JSON array, parsed again from its string form;
							// a column the row lacks becomes "".
							idata = new JSONArray(data.get(i).toString());

							info = new CountryItem(
									(idata.length() > 0) ? idata.get(0).toString() : "",
									(idata.length() > 1) ? idata.get(1).toString() : "",
									(idata.length() > 2) ? idata.get(2).toString() : "",
									(idata.length() > 3) ? idata.get(3).toString() : "",
									(idata.length() > 4) ? idata.get(4).toString() : "",
									(idata.length() > 5) ? idata.get(5).toString() : "");

							loaded.add(info);
						}

						// The result is "true" only when at least one row arrived; an empty array
						// stays "false".
						result = "true";
					}
				}
				catch (Exception e){e.printStackTrace();}
			}

			return result;
		}

		@Override
		public void onPostExecute(final String result)
		{
			if (loadingDialog != null) loadingDialog.dismiss();
			if (result.contentEquals("true"))
			{
				// clear and addAll keep the same list object, so a filteredCountries that still
				// points at countries sees the new rows.
				countries.clear();
				countries.addAll(loaded);
				if (countryAdapter != null) countryAdapter.notifyDataSetChanged();
			}

			// A "false" result shows the connection-error message and leaves the previous list
			// unchanged.
			if (!result.contentEquals("login") && !result.contentEquals("true") && !result.contentEquals("error"))
				APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
		}
	}
	
	public class CountryAdapter extends RecyclerView.Adapter implements Filterable
	{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = CommonHelper.inflate(parent, R.layout.item_country, parent, false);
			
			return new CountryViewHolder(v);
		}
		
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			((CountryViewHolder) holder).nameText.setText(filteredCountries.get(position).name);
			((CountryViewHolder) holder).codeText.setText(CommonHelper.newBuilder(" + ").append(filteredCountries.get(position).dialCode).toString());
		}
		
		@Override
		public int getItemCount() {return filteredCountries.size();}

		@Override
		public Filter getFilter()
		{
			// A new filter is created on every call; each one refreshes the adapter it was given.
			return new CountryFilter(this);
		}
		
		public class CountryFilter extends Filter
		{
			public final CountryAdapter adapter;

			public CountryFilter(CountryAdapter adapter)
			{
				super();
				
				this.adapter = adapter;
			}
			
			@Override
			public FilterResults performFiltering(CharSequence query)
			{
				// Matches names by case-insensitive substring, so "ERM" matches "Germany". An
				// empty query returns the countries list itself rather than a copy.
				String filter = query.toString();
				List<CountryItem> matched;
				
				if (filter.isEmpty()) matched = countries;
				else
				{
					List<CountryItem> tempList = new ArrayList<>();
					
					for (CountryItem country : countries)
					{
						if (country.name.toLowerCase().contains(filter.toLowerCase())) tempList.add(country);
					}
					
					matched = tempList;
				}
				
				FilterResults filterResults = new FilterResults();
				
				// publishResults assigns the list to the adapter on the main thread before
				// refreshing.
				filterResults.values = matched;
				
				return filterResults;
			}
			
			@Override
			public void publishResults(CharSequence query, FilterResults filterResults)
			{
				// Replaces the adapter's list with the matched rows and redraws.
				filteredCountries = (ArrayList<CountryItem>) filterResults.values;
				
				adapter.notifyDataSetChanged();
			}
		}
		
		public class CountryViewHolder extends RecyclerView.ViewHolder
		{
			public MyTextView nameText;
			public MyTextView codeText;
			
			public CountryViewHolder(View view)
			{
				super(view);
				
				nameText = (MyTextView) view.findViewById(R.id.name);
				codeText = (MyTextView) view.findViewById(R.id.code);
			}
		}
	}
	public class LoginTask extends AsyncTask<String, Void, String>
	{
		@Override
		public String doInBackground(String... params)
		{
			String result = "false";

			String auth = DeviceInfo.current().id;

			List<Pair<String, String>> parameters = new ArrayList<>();

			// The device is sent as manufacturer and model joined by a space; if reading the build
			// fields throws, the version stays an empty string.
			String device = "";
			String version = "";

			try
			{
				device = Build.MANUFACTURER + " " + Build.MODEL;
				version = Build.VERSION.RELEASE;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				version = "";
			}

			parameters.add(new Pair<String, String>("access_token", (APP.userSession != null) ? APP.userSession.getSessionKey() : ""));
			parameters.add(new Pair<String, String>(APP.headerName, APP.headerValue));

			parameters.add(new Pair<String, String>("param1", APP.encrypt(email)));
			parameters.add(new Pair<String, String>("param2", APP.encrypt(password)));
			parameters.add(new Pair<String, String>("param7", APP.encrypt(auth)));
			parameters.add(new Pair<String, String>("param8", APP.encrypt("A")));
			parameters.add(new Pair<String, String>("param9", APP.encrypt(APP.versionName)));
			parameters.add(new Pair<String, String>("param10", APP.encrypt(device)));
			parameters.add(new Pair<String, String>("param12", APP.encrypt(version)));
			parameters.add(new Pair<String, String>("param13", APP.encrypt(APP.versionName)));
			// A missing push token is sent as an empty string.
			parameters.add(new Pair<String, String>("param14", APP.encrypt((APP.pushToken == null) ? "" : APP.pushToken)));

			// addParam adds the final pair, param15, to the list and returns the builder that
			// sendRequest completes with the URL.
			StringBuilder postData = CommonHelper.addParam(parameters,  new Pair<String, String>("param15", APP.encrypt(APP.languageCode)));

			String temp = CommonHelper.sendRequest(postData, "https://backend.example/mobil/", "account_panel/login_in.php", parameters);

			if (temp != null && !temp.contentEquals("fail"))
			{
				try
				{
					JSONObject jObj = new JSONObject(temp);

					loginStatus = jObj.getString("part1");
					loginMessage = jObj.getString("part2");

					// On "OK", part3 supplies up to eight user fields, with "" for any that are
					// missing, and part4 supplies the session key. The user is stored in APP and
					// written to preferences as Gson JSON under "USER".
					if (loginStatus.contentEquals("OK"))
					{
						JSONArray data = jObj.getJSONArray("part3");

						sessionToken = jObj.getString("part4");

						UserSession user = new UserSession(

								(data.length() > 0) ? data.get(0).toString() : "",
								(data.length() > 1) ? data.get(1).toString() : "",
								(data.length() > 2) ? data.get(2).toString() : "",
								(data.length() > 3) ? data.get(3).toString() : "",
								(data.length() > 4) ? data.get(4).toString() : "",
								(data.length() > 5) ? data.get(5).toString() : "",
								(data.length() > 6) ? data.get(6).toString() : "",
								(data.length() > 7) ? data.get(7).toString() : "");

						user.setSessionKey(sessionToken);

						APP.userSession = user;

						Gson gson = new Gson();

						String jsonUser = gson.toJson(user);

						APP.prefsEditor.putString("USER", jsonUser);
						// commit() writes synchronously, which is acceptable here because this
						// runs on the background thread.
						APP.prefsEditor.commit();

						result = "true";
					}
					else
					{
						// Any other status clears the session both in memory and in the stored
						// preferences before the message is shown.
						APP.userSession = null;

						APP.prefsEditor.putString("USER", null);
						APP.prefsEditor.commit();

						result = "error";
					}
				}
				catch (Exception e){e.printStackTrace();}
			}

			return result;
		}

		@Override
		public void onPostExecute(final String jsonData)
		{
			if (loadingDialog != null) loadingDialog.dismiss();

			// A "login" result saves the session state, closes every activity in this task's
			// affinity and starts a fresh LoginActivity.
			if (jsonData.contentEquals("login"))
			{
				APP.saveUserSession(true);

				ActivityCompat.finishAffinity(activity);

				startActivity(new Intent(activity, LoginActivity.class));
			}
			else if (jsonData.contentEquals("true"))
			{
				// Uses the same flags and finish() as onActivityResult, so both success paths
				// leave the back stack in the same state.
				Intent intent = new Intent(activity, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				finish();
			}
			else
			{
				// "error" shows the server's loginMessage, and "false" shows the generic
				// connection error.
				if (jsonData.contentEquals("error"))
				APP.showMessageDialog(activity, 2, loginMessage);
				else APP.showMessageDialog(activity, 1, getResources().getString(R.string.s_unexpected_connection_error_has_occured));
			}
		}
	}

}
