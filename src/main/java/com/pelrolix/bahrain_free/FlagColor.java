/*
 * Lets the user recolour the bundled flag.svg layer by layer. onCreate replaces up to eight colour
 * attributes with FCOL placeholders. Each layer starts at the grey of its original colour, or at
 * values saved by an earlier session, and gets one numbered swatch button. The three seek bars
 * edit the selected layer's red, green and blue. applySelectedColor writes them back to
 * layerColors, and applyColors fills the placeholders so showHtml can render the result in a
 * WebView. onDestroy saves the colours as a comma-separated line and, if the switch is on, writes
 * a PNG of the coloured flag.
 */
package com.pelrolix.bahrain_free;

import com.caverock.androidsvg.SVGParseException;
import com.caverock.androidsvg.SVG;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callbacks.AdActivity;
import app.callbacks.SeekBarListener;
import app.callbacks.ColorClickListener;

import app.ads2.AdManager;

public class FlagColor extends AdActivity {
  /**
   * Hex strings without '#', one per layer in placeholder order; entry i fills FCOLi.
   */
  public String[] layerColors;
  /**
   * Equal to layerColors once onCreate has finished loading.
   */
  public String[] grayColors;
  /**
   * Original colours in match order, expanded to six digits and capped at eight.
   */
  public ArrayList svgColors;
  public String svgContent;
  public WebView webView;
  /**
   * Index into layerColors; it starts at 0 by field default, so the first layer is selected when
   * the screen opens.
   */
  public int selectedLayer;
  public SeekBar redSeekBar;
  public SeekBar greenSeekBar;
  public SeekBar blueSeekBar;
  public LinearLayout swatchContainer;
  public Button[] swatchButtons;
  public final Random random = new Random();

  public final void refreshSwatches() {
    int i = this.selectedLayer;
    int layerIdx = 0;
    String[] strArr;
    while (true) {
      strArr = this.layerColors;
      if (layerIdx >= strArr.length) {
        break;
      }
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setShape(GradientDrawable.RECTANGLE);
      // OR-ing with Color.BLACK sets the alpha byte to 0xFF, so the 24-bit value draws opaque.
      gradientDrawable.setColor(Integer.parseInt(this.layerColors[layerIdx], 16) | Color.BLACK);
      if (layerIdx == i) {
        // Only the selected swatch gets a visible 5 px dashed yellow outline; the others get a
        // zero-width stroke.
        gradientDrawable.setStroke(5, Color.YELLOW, 5.0f, 5.0f);
      } else {
        gradientDrawable.setStroke(0, Color.WHITE, 5.0f, 5.0f);
      }
      this.swatchButtons[layerIdx].setBackground(gradientDrawable);
      layerIdx++;
    }

    // Splits the selected colour into channels for the seek bars, e.g. "1e90ff" gives red 30,
    // green 144 and blue 255.
    int currentColor = Integer.parseInt(strArr[i], 16);
    redSeekBar.setProgress((currentColor >> 16) & 255);
    greenSeekBar.setProgress((currentColor >> 8) & 255);
    blueSeekBar.setProgress(currentColor & 255);
  }

  public final String applyColors(String svgTemplate) {
    String processed = svgTemplate;
    // Each placeholder occurs once, so replaceFirst fills it. With at most eight layers, FCOL0 to
    // FCOL7 never share a prefix with a longer placeholder. The quotes and '#' removed during
    // parsing come back here, e.g. fill="#ff0000".
    for (int colorIndex = 0; colorIndex < layerColors.length; colorIndex++) {
        String replacement = "\"#" + layerColors[colorIndex] + "\"";
        String target = "FCOL" + colorIndex;
        processed = processed.replaceFirst(target, replacement);
    }
    return processed;
  }

  public final String applySelectedColor() {
    int layerIdx = this.selectedLayer;
    // Packs the seek bars into one 24-bit value; red 255, green 0 and blue 16 become 0xff0010,
    // stored as "ff0010".
    int selectedColor =
        (redSeekBar.getProgress() << 16)
            | (greenSeekBar.getProgress() << 8)
            | blueSeekBar.getProgress();
    layerColors[layerIdx] = String.format("%06x", selectedColor);
    GradientDrawable selectedBackground = new GradientDrawable();
    selectedBackground.setShape(GradientDrawable.RECTANGLE);
    selectedBackground.setColor(Integer.parseInt(this.layerColors[layerIdx], 16) | 0xFF000000);
    selectedBackground.setStroke(5, Color.YELLOW, 5.0f, 5.0f);
    this.swatchButtons[layerIdx].setBackground(selectedBackground);
    String finalSvg = applyColors(svgContent);
    showHtml(finalSvg);

    // Returns the rendered SVG so onDestroy can rasterise exactly what was shown.
    return finalSvg;
  }

  public final void showHtml(String svg) {
    String htmlWithSvg = "<html><body>" + svg + "</body></html>";
    this.webView.loadUrl("about:blank");
    try {
      // Base64 keeps characters such as '#' in the colours from being read as URL syntax by
      // loadData. If encoding fails, the view is left on the blank page.
      this.webView.loadData(
          Base64.encodeToString(htmlWithSvg.getBytes("UTF-8"), Base64.DEFAULT),
          "text/html; charset=utf-8",
          "base64");
    } catch (Exception e) {
    }
  }

  @Override
  public final void onBackPressed() {
    this.adManager.allowInterstitial();
    finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    setContentView(R.layout.svg);
    this.swatchContainer = findViewById(R.id.swatchcontainer);
    WebView newWebView = findViewById(R.id.flagview);
    this.webView = newWebView;
    newWebView.getSettings().setBuiltInZoomControls(true);
    this.redSeekBar = findViewById(R.id.seekBar1);
    this.greenSeekBar = findViewById(R.id.seekBar2);
    this.blueSeekBar = findViewById(R.id.seekBar3);
    this.redSeekBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
    this.redSeekBar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
    this.greenSeekBar
        .getProgressDrawable()
        .setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
    this.greenSeekBar.getThumb().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
    this.blueSeekBar
        .getProgressDrawable()
        .setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
    this.blueSeekBar.getThumb().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
    // Each bar gets its own index, 0, 1 or 2, for the shared listener class.
    this.redSeekBar.setOnSeekBarChangeListener(new SeekBarListener(0, this));
    this.greenSeekBar.setOnSeekBarChangeListener(new SeekBarListener(1, this));
    this.blueSeekBar.setOnSeekBarChangeListener(new SeekBarListener(2, this));

    try {
      StringBuilder stringBuilder = new StringBuilder();
      InputStream inputStream = getAssets().open("flag.svg");
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      while (true) {
        String line = bufferedReader.readLine();
        if (line == null) {
          break;
        }
        stringBuilder.append(line);
      }
      bufferedReader.close();

      String svgContent =  stringBuilder.toString();

        // Only double-quoted hex values on these attributes become layers; named colours and rgb()
        // values stay as they are.
        String pattern1 = "(fill|stroke|stop-color|flood-color|lighting-color)=\"#[0-9a-fA-F]+\"";
        Matcher matcher = Pattern.compile(pattern1).matcher(svgContent);

        StringBuffer tempBuffer = new StringBuffer();
        svgColors = new ArrayList();
        int i = 0;
        while (matcher.find()) {
            String matchedGroup = matcher.group();

            int colorStartIndex = matchedGroup.indexOf("#");
            int colorEndIndex = matchedGroup.indexOf("\"", colorStartIndex);

            String attributeValue = matchedGroup.substring(0, matchedGroup.indexOf("="));
            String hexColor = matchedGroup.substring(colorStartIndex + 1, colorEndIndex);

            // extend the hex value from rgb to rrggbb, if needed
            if (hexColor.length() == 3) {
                // For example, "f0a" becomes "ff00aa".
                hexColor = hexColor.substring(0,1) + hexColor.substring(0,1)
                        + hexColor.substring(1,2) + hexColor.substring(1,2)
                        + hexColor.substring(2,3) + hexColor.substring(2,3);
            }
            svgColors.add(hexColor);
            // The quotes and '#' are dropped here and restored by applyColors.
            String replacement = attributeValue + "=" + "FCOL" + i;
            matcher.appendReplacement(tempBuffer, replacement);

            i += 1;
            // After eight layers, the remaining colours stay literal in the template.
            if (i == 8) {
                break;
            }
        }
        matcher.appendTail(tempBuffer);
        svgContent = tempBuffer.toString();

      this.layerColors = new String[svgColors.size()];
      this.grayColors = new String[svgColors.size()];

      Log.d("SVG", "TOTAL LAYER=" + this.layerColors.length);

        // read the numeric width and height attributes
        int svgWidth=0,svgHeight=0;

        // Only plain integer values match, so sizes with units such as "100px" leave that
        // dimension at 0.
        String pattern = "(width|height)=\"[0-9]+\"";
        matcher = Pattern.compile(pattern).matcher(svgContent);
        String whValue;
        while (matcher.find()) {
            whValue = matcher.group();

            Log.d("SVG", "find WH: " + whValue);

            if (whValue.startsWith("width")) {
                svgWidth = Integer.parseInt(
                        whValue.substring(whValue.indexOf("=\"") + 2, whValue.length() - 1));
            }
            if (whValue.startsWith("height")) {
                svgHeight = Integer.parseInt(
                        whValue.substring(whValue.indexOf("=\"") + 2, whValue.length() - 1));
            }

            if (svgWidth > 0 && svgHeight > 0) break;
        }

        // let the image fill the view's width
        svgContent = svgContent.replaceFirst("width=\".*?\"", "width=\"100%\"");

        // After replacement, if no viewbox found, set viewBox attribute
        if (svgContent.indexOf("viewBox") < 0) {
            // Builds the viewBox from the parsed numbers, so the drawing keeps its proportions
            // once width is 100%; e.g. 900 by 600 gives viewBox="0 0 900 600".
            String strViewBox = "viewBox=\"0 0 " + svgWidth + " " + svgHeight + "\"";
            svgContent = svgContent.replaceFirst("height=\".*?\"", strViewBox);
        } else {
            // viewBox is present, just remove the height attribute
            svgContent = svgContent.replaceFirst("height=\".*?\"", "");
        }
        this.svgContent = svgContent;
    } catch (Exception e) {
        Log.d("SVG", e.toString());
        svgContent = null;
    }

    // start every layer with the grey value of its original colour
    for (int i = 0; i < this.layerColors.length; i++) {
        // Weighted grey of the original colour: ff0000 gives (int)(0.299*255) = 76 = 4c, so that
        // layer starts as 4c4c4c. Each term is truncated separately, so the sum is at most 255 and
        // fits in two hex digits.
        String grayValue = Integer.toHexString(
                (int) (0.299f * ((Integer.parseInt(svgColors.get(i).toString(), 16) >> 16) & 255))
                        + (int) (0.589f * ((Integer.parseInt(svgColors.get(i).toString(), 16) >> 8) & 255))
                        + (int) (0.114f * (Integer.parseInt(svgColors.get(i).toString(), 16) & 255))
        );
        // Pads single-digit values such as "a" to "0a" so the colour stays six digits.
        if (grayValue.length() < 2) {
            grayValue = "0" + grayValue;
        }
        layerColors[i] = grayValue + grayValue + grayValue;
        grayColors[i] = layerColors[i];
    }


    File filesDir = getFilesDir();


    File colorValueFile = new File(filesDir, Settings.colorValueFileName);
    if (colorValueFile.exists()) {
      try {
        Reader fileReader = new FileReader(colorValueFile);
        BufferedReader buffReader = new BufferedReader(fileReader);
        String line = buffReader.readLine();
        String[] split = line == null ? null : line.split(",");
        // Saved colours are used only when their count matches the layers in this SVG; otherwise
        // the grey defaults stay.
        if (split != null && split.length == this.layerColors.length) {
          for (int i = 0; i < this.layerColors.length; i++) {
              String color = split[i];
            this.layerColors[i] = color;
            this.grayColors[i] = color;
          }
        }
        buffReader.close();
        fileReader.close();
      } catch (IOException e) {}
    }
    this.swatchContainer.removeAllViews();
    this.swatchButtons = new Button[svgColors.size()];
    for (int i = 0; i < svgColors.size(); i++) {
      this.swatchButtons[i] = new Button(this);
      this.swatchButtons[i].setText("" + (i + 1));
      this.swatchButtons[i].setShadowLayer(5.0f, 0.0f, 0.0f, Color.WHITE);
      this.swatchButtons[i].setTextColor(Color.BLACK);
      // All swatches share mode 2 of ColorClickListener.
      this.swatchButtons[i].setOnClickListener(new ColorClickListener(this, 2));
      LinearLayout.LayoutParams lp =
           new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.setMargins(5, 0, 5, 0);
      this.swatchContainer.addView(this.swatchButtons[i], lp);
    }
    // Needs the swatchButtons built above, since it sets every swatch background.
    refreshSwatches();
    showHtml(applyColors(this.svgContent));
    Button randomButton = findViewById(R.id.colorReset);
    randomButton.setOnClickListener(new ColorClickListener(this, 0));
    Button checkButton = findViewById(R.id.colorRandom);
    checkButton.setOnClickListener(new ColorClickListener(this, 1));
    File flagFile = new File(getFilesDir(), Settings.colorFlagFileName);
    Switch includeFlag = findViewById(R.id.includeflag);
    // The switch shows whether a coloured flag PNG survived the last session.
    includeFlag.setChecked(flagFile.exists());
    FrameLayout adContainer = findViewById(R.id.adg);
    boolean shouldShowAdNow = AdManager.shouldShowAdNow();
    this.adBanner = AdManager.loadAdaptiveBanner(adContainer, this, shouldShowAdNow ? 1 : 0);
  }

  @Override
  public final void onDestroy() {
    File filesDir = getFilesDir();
    File flagFile = new File(filesDir, Settings.colorFlagFileName);
    // Deleted first, so the PNG exists afterwards only if the switch is on and writing succeeded.
    flagFile.delete();
    if (((Switch) findViewById(R.id.includeflag)).isChecked()) {
      try {
        // Writes the current seek bar values into the selected layer before rasterising.
        String newSvg = applySelectedColor();
        ByteArrayInputStream byteArrayInputStream =
            new ByteArrayInputStream(newSvg.getBytes());
        Bitmap bitmap =
            Settings.svgToBitmap(SVG.getFromInputStream(byteArrayInputStream));
        FileOutputStream flagFileOut = new FileOutputStream(flagFile);
        // PNG is lossless, so the quality value 95 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 95, flagFileOut);
        flagFileOut.close();
      } catch (SVGParseException | IOException e) {
        e.toString();
      }
    }

    File colorValueFile = new File(filesDir, Settings.colorValueFileName);
    colorValueFile.delete();
    try {
      // Saved whether or not the switch is on, as one comma-separated line such as
      // "4c4c4c,ffffff", which onCreate reads back when the layer count matches.
      Writer fileWriter = new FileWriter(colorValueFile);
      for (int i = 0; i < this.layerColors.length; i++) {
        if (i > 0) {
          fileWriter.write(",");
        }
        fileWriter.write(this.layerColors[i]);
      }
      fileWriter.close();
    } catch (IOException e) {}
    super.onDestroy();
  }
}
