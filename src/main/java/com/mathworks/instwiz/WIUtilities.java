/*
 * Static helpers for the wizard: message formatting, lowercase hex encoding of bytes, expanding
 * %NAME% environment references, closing a process's three streams, recursively setting opacity,
 * and painting the shared background. The class has a private constructor and is never
 * instantiated.
 */
package com.mathworks.instwiz;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class WIUtilities
{
   private WIUtilities()
   {
   }

   /**
    * Uses MessageFormat rules, so "{0} of {1}" with values 3 and 5 gives "3 of 5". Single quotes
    * in the pattern act as escapes.
    */
   public static String formatString(String aPattern, Object[] aValues)
   {
      MessageFormat msgFormat = new MessageFormat(aPattern);
      return msgFormat.format(aValues);
   }
   
   /**
    * Each byte becomes two lowercase digits. Negative bytes are shifted by 256 first, so -1
    * becomes 255, which gives "ff", and 10 gives "0a".
    */
   public static String toHex(byte [] data){
	  char [] lookup = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	  StringBuffer ret = new StringBuffer();
	  for( byte b : data) {
		  int bInt = b;
		  if (bInt < 0)
			  bInt += 256;
		  ret.append(lookup[bInt / 16]);
		  ret.append(lookup[bInt % 16]);
	  }
	  return ret.toString();
   }
   
   /**
    * Replaces one %NAME% reference per pass, then rescans the new string from the start. Example:
    * "C:%HOME%\x" keeps group 1 "C:" and group 4 "\x" around the value of HOME. A variable that is
    * not set becomes the text "null" through String.valueOf. Text without a %NAME% pair is
    * returned unchanged.
    */
   public static String replaceEnvVarsWithValues(String inStr)
   {
	  String ret = inStr;
	  String envPattern = "([^%]*)(%([^%]+)%)([^%]*)";  
	  Pattern p = Pattern.compile(envPattern);
	  Matcher m = p.matcher(ret);
	  while (m.find())
	  {
		  String envName = m.group().substring(m.start(3), m.end(3));
		  String envValue = System.getenv(envName);
		  // The value is quoted because replaceFirst treats backslashes and dollar signs in the
		  // replacement string as escapes and group references.
		  String replacer = "$1" + Matcher.quoteReplacement(String.valueOf(envValue)) + "$4";
		  ret = ret.replaceFirst(envPattern,replacer);
		  m = p.matcher(ret);
	  }
	  return ret;
   }

   public static void closeStreams(Process process) throws IOException {
	   process.getInputStream().close();
	   process.getOutputStream().close();
	   process.getErrorStream().close();
   }
   
   /**
    * Depth-first: each child's descendants are updated before the child itself. The container
    * passed in keeps its own opacity, and only JComponent children are changed.
    */
   public static void setChildrenOpaque(Container cont, boolean opaque) {
	  for (Component comp : cont.getComponents()) {
		  if (comp instanceof Container) {
			  setChildrenOpaque((Container)comp, opaque);
		  }
		  if (comp instanceof JComponent) {
			  ((JComponent)comp).setOpaque(opaque);
		  }
	  }
   }
   
   /**
    * Fills the whole component, using the gradient from WIPaint, or the look-and-feel panel
    * background in high-contrast mode, then restores the caller's paint. Unlike WIPanel, no footer
    * band is drawn.
    */
   public static void paintComponent(Graphics graphics, Component component, boolean highContrast) {
       Graphics2D g2d = (Graphics2D)graphics;
       int height = component.getHeight();
       Paint background = null;
       if( highContrast ) {
    	   background = (Paint)UIManager.get("Panel.background");
       } else {
    	   background = new WIPaint(height);
       }
       Paint origPaint = g2d.getPaint();
       g2d.setPaint(background);
       
       int width = component.getWidth();
       
       g2d.fillRect(0, 0, width, height);
       g2d.setPaint(origPaint);
   }
   
}
