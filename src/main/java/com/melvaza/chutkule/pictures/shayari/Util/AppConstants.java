/*
 * Holds mutable static state that lives for the whole process: a bitmap slot, image lists and name
 * lists, a selected index, category keys with their display titles, a progress-dialog factory and
 * a storage folder path. Every field is a public static, so any code that reads or writes one sees
 * the same value. The keys and titles are plain strings, not constants, so assigning to them
 * changes them for every user.
 */
package com.melvaza.chutkule.pictures.shayari.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvaza.chutkule.pictures.shayari.Model.ImageItem;
import com.melvaza.chutkule.pictures.shayari.Model.ImageResponse;
import com.melvaza.chutkule.pictures.shayari.R;

import java.io.File;
import java.util.ArrayList;

public class AppConstants
{
	/**
	 * Holds one bitmap at a time and is null until something assigns it.
	 */
	public static Bitmap sharedBitmap = null;
	/**
	 * A boxed Boolean, starting as false.
	 */
	public static Boolean isLoaded = false;

	public static ImageResponse imageResponse = new ImageResponse();

	public static ArrayList<String> loadedNames = new ArrayList<>();
	public static ArrayList<String> selectedNames = new ArrayList<>();
	public static ArrayList<ImageItem> imageList = new ArrayList<>();
	public static ArrayList<File> imageFiles=new ArrayList<>();
	/**
	 * Index into the lists above, starting at 0, the first element.
	 */
	public static int selectedIndex = 0;
    /**
     * Each category key is paired with the title on the line after it; this key is numeric while
     * the other keys are words.
     */
    public static String boyfriendsCategory="9";
    public static String boyfriendsTitle="Boyfriends-Girlfriends";

    public static String loveCategory="Love";
    public static String loveJokesTitle="Love Jokes";

    public static String mixedCategory="Mixed";
    public static String mixedJokesTitle="Mixed Jokes";

    public static String englishCategory="English";
    public static String englishJokesTitle="English Jokes";

    public static String friendCategory="Friend";
    public static String friendsJokesTitle="Friends Jokes";

    public static String mastiCategory="Masti";
    public static String mastiJokesTitle="Masti Jokes";

    public static String marriageCategory="Marriage";
    public static String marriageJokesTitle="Marriage Jokes";

    public static String familyCategory="Family";
    public static String familyJokesTitle="Family Jokes";

    public static String husbandWifeCategory="Husband Wife";
    public static String husbandWifeLabel="Husband Wife";

    public static String studentCategory="Student";
    public static String studentTeacherTitle="Student-Teacher";

    public static String whatsappFunCategory="Whatsapp Fun";
    public static String whatsappFunLabel="Whatsapp Fun";

	/**
	 * message must not be null, and an empty message hides the text view. The dialog cannot be
	 * cancelled by the user, so the caller must dismiss it.
	 */
	public static Dialog createProgressDialog(Context context, String message) {
		// The MyTheme style and a transparent window background let only the inflated layout show.
		Dialog dialog = new Dialog(context, R.style.MyTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Inflated with a null parent, so the root's layout params are dropped and the dialog
		// window decides the size.
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
		dialog.setContentView(layout);
		TextView messageView = layout.findViewById(R.id.text);
		if (message.equals("")) {
			messageView.setVisibility(View.GONE);
		}
		else {
			messageView.setText(message);
		}
		dialog.setCancelable(false);
		return dialog;
	}

	public static String filePath ;


    /**
     * Computed once, when the class loads, from the external storage root: a folder named Funny
     * Jokes nested inside another folder of the same name.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory()
            .getPath() + File.separator + "Funny Jokes" + File.separator + "Funny Jokes";

    public static ArrayList<String> favoriteNames=new ArrayList<>();
}
