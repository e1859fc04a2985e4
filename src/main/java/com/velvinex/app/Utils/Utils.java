/*
 * Static helpers for screens: removing a fragment with an exit animation, fitting grid columns to
 * the screen width, reading the saved login state, and showing a styled load-error dialog. The
 * dialog can rebuild the fragment in R.id.fragment_block, close itself, or open a support page in
 * a browser. showErrorSnackbar shows the same dialog. None of the methods keep state of their own.
 */
package com.velvinex.app.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvinex.app.R;

public class Utils {

    /**
     * The remove is committed with only the exit animation set, and then popBackStack also pops
     * the top back-stack entry. Both are asynchronous and run in that order on the main thread.
     */
    public static void animateFragmentOut(Fragment fragment, int exitAnimation) {
        FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                0, // Анимация входа
                exitAnimation, // Анимация выхода фрагмента
                0, // Анимация входа при возврате
                0); // Анимация выхода при возврате
        transaction.remove(fragment);
        transaction.commit();
        fragment.requireActivity().getSupportFragmentManager().popBackStack();
    }
    /**
     * Converts the item width from dp to pixels and truncates both the pixel width and the
     * quotient. On a 1080 px screen with density 3.0, an item of 120 dp is 360 px, giving 3
     * columns, and 100 dp is 300 px, also giving 3. An item width under 1 px truncates to 0, and
     * the division then throws ArithmeticException.
     */
    public static int calculateNumberOfColumns(Context context, int itemWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float itemWidthPx = itemWidthDp * displayMetrics.density;
        int screenWidthPx = displayMetrics.widthPixels;
        return screenWidthPx / (int) itemWidthPx;
    }
    /**
     * A user counts as logged in only when "user_id" in the "auth_user" preferences holds a
     * non-empty string; a missing key reads as null.
     */
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("auth_user", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        return userId != null && !userId.isEmpty();
    }
    public static void showErrorDialog(View view) {
        if (view == null || view.getContext() == null) return; // Проверяем view и контекст

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Ошибка");
        // Html.fromHtml turns the <br> tags into line breaks in the message.
        builder.setMessage(Html.fromHtml(
                "Возникла проблема при загрузке!<br><br>" +
                        "К сожалению, элементы страницы не удалось загрузить по неизвестным причинам.<br><br>" +
                        "Это может быть связано с временными проблемами в интернете или проведением технических работ на сервере.<br><br>" +
                        "Попробуйте обновить страницу или зайти снова позже."
        ));

        builder.setNegativeButton("Закрыть", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Обновить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Assumes the view sits in a FragmentActivity; any other context makes this cast
                // throw ClassCastException.
                FragmentManager fragmentManager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_block);

                if (currentFragment != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Пересоздаём текущий фрагмент тем же классом
                    FragmentFactory fragmentFactory = fragmentManager.getFragmentFactory();
                    if (fragmentFactory == null) {
                        throw new IllegalStateException("Creating a Fragment requires that this FragmentTransaction was built with FragmentManager.beginTransaction()");
                    }
                    ClassLoader classLoader = view.getContext().getClassLoader();
                    if (classLoader == null) {
                        throw new IllegalStateException("The FragmentManager must be attached to itshost to create a Fragment");
                    }
                    // A fresh instance of the same class is made through the factory, so the
                    // reload starts from a clean fragment, and no arguments Bundle is copied from
                    // the old one. If the container is empty, the button only closes the dialog.
                    transaction.replace(R.id.fragment_block, fragmentFactory.instantiate(classLoader, currentFragment.getClass().getName()));
                    transaction.commit();
                }
            }
        });

        builder.setNeutralButton("Связаться", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-support.example/index.html"));
                view.getContext().startActivity(intent);
            }
        });

        AlertDialog dialog = builder.create();

        // Dialog buttons exist only once the dialog is shown, so their styling waits for this
        // listener. The margins of 5 are raw pixels, not dp.
        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

            positiveButton.setBackgroundResource(R.drawable.round_all);
            negativeButton.setBackgroundResource(R.drawable.round_all);
            neutralButton.setBackgroundResource(R.drawable.round_all);

            ViewGroup.MarginLayoutParams positiveParams = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
            ViewGroup.MarginLayoutParams negativeParams = (ViewGroup.MarginLayoutParams) negativeButton.getLayoutParams();
            ViewGroup.MarginLayoutParams neutralParams = (ViewGroup.MarginLayoutParams) neutralButton.getLayoutParams();

            positiveParams.setMargins(5, 5,5, 5);
            negativeParams.setMargins(5, 5,5, 5);
            neutralParams.setMargins(5, 5,5, 5);

            positiveButton.setLayoutParams(positiveParams);
            negativeButton.setLayoutParams(negativeParams);
            neutralButton.setLayoutParams(neutralParams);

            positiveButton.setTextColor(Color.WHITE);
            negativeButton.setTextColor(Color.WHITE);
            neutralButton.setTextColor(Color.WHITE);
        });

        // getWindow is available after create, so the background is set before show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.backgroundColor)));

        dialog.show();
    }
    /**
     * Kept as another entry point; it shows the same dialog, not a snackbar.
     */
    public static void showErrorSnackbar(View view) {
        showErrorDialog(view);
    }
}
