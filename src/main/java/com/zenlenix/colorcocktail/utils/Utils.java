/*
 * Persists player settings in app-private files and parses the leaderboard XML from the server.
 * readSettings and writePlayerSettings round-trip the shared Constants fields through
 * color_cocktail.dat as "score::name::soundFlag", while readHighScore, readPlayerName and
 * deleteOlderSettingsFiles handle the separate cc_hs.dat and cc_pn.dat files. getHighScores turns
 * a server reply into ScoreBO entries, and ringGain scales playback to the ringer volume. The file
 * and parsing methods catch their own exceptions rather than throwing.
 */
package com.zenlenix.colorcocktail.utils;

import android.content.Context;
import android.media.AudioManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Utils {

	public static String readHighScore(Context context) {
		FileInputStream fin = null;
		InputStreamReader isr = null;
		char[] inputBuffer = new char[4];
		// Returned unchanged when the file is missing or cannot be read.
		String data = "0";

		try {
			fin = context.openFileInput("cc_hs.dat");
			isr = new InputStreamReader(fin);
			isr.read(inputBuffer);
			data = new String(inputBuffer);
			data = data.trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If openFileInput threw, both streams are null and the resulting exception is
				// ignored here.
				isr.close();
				fin.close();
			} catch (Exception ignored) {
			}
		}
		return data;
	}

	public static String readPlayerName(Context context) {
		FileInputStream fin = null;
		InputStreamReader isr = null;
		// Same single-read pattern with a 20-char buffer, so longer stored names come back cut to
		// 20 characters.
		char[] inputBuffer = new char[20];
		String data = "";

		try {
			fin = context.openFileInput("cc_pn.dat");
			isr = new InputStreamReader(fin);
			isr.read(inputBuffer);
			data = new String(inputBuffer);
			data = data.trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				isr.close();
				fin.close();
			} catch (Exception ignored) {
			}
		}
		return data;
	}

	/**
	 * Expects "score::name::soundFlag", as writePlayerSettings writes it: up to 40 characters with a
	 * name of at most 20.
	 */
	public static boolean readSettings(Context context) {
		FileInputStream fin = null;
		InputStreamReader isr = null;
		// Read once, so content past 64 characters is dropped before splitting; e.g.
		// "350::P1::false" splits to ["350","P1","false"], giving HIGH_SCORE 350, PLAYER_NAME "P1"
		// and PLAY_SOUNDS false.
		char[] inputBuffer = new char[64];
		String data = "";
		boolean readSuccessful = false;

		try {
			fin = context.openFileInput("color_cocktail.dat");
			isr = new InputStreamReader(fin);
			isr.read(inputBuffer);
			data = new String(inputBuffer);
			data = data.trim();
			String[] settings = data.split("::");
			if (settings.length >= 1) {
				// A non-numeric first field throws NumberFormatException, which skips the
				// remaining fields and makes the method return false.
				Constants.HIGH_SCORE = Integer.parseInt(settings[0]);
			}
			if (settings.length >= 2) {
				Constants.PLAYER_NAME = settings[1];
			}
			if (settings.length >= 3) {
				if (settings[2].equals("false")) {
					Constants.PLAY_SOUNDS = false;
				} else {
					Constants.PLAY_SOUNDS = true;
				}
			}
			// Reached only if opening, reading and parsing all succeeded.
			readSuccessful = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				isr.close();
				fin.close();
			} catch (Exception ignored) {
			}
		}
		return readSuccessful;
	}

	public static void writePlayerSettings(Context context) {
		FileOutputStream fout = null;
		OutputStreamWriter osw = null;
		String dataToWrite = "";

		try {
			// MODE_PRIVATE replaces the whole file on each write rather than appending.
			fout = context.openFileOutput("color_cocktail.dat",
					Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fout);
			// The boolean is written as "true" or "false", matching the "false" test in
			// readSettings.
			dataToWrite = Constants.HIGH_SCORE + "::" + Constants.PLAYER_NAME
					+ "::" + Constants.PLAY_SOUNDS;
			osw.write(dataToWrite);
			osw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				osw.close();
				fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the files cc_hs.dat and cc_pn.dat which hold the high score and
	 * player name.
	 */
	public static void deleteOlderSettingsFiles(Context context) {
		// Each deletion has its own try, so a failure on the first file still lets the second be
		// attempted.
		try {
			context.deleteFile("cc_hs.dat");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			context.deleteFile("cc_pn.dat");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the response returned by web service call and returns back the
	 * High Scores in a list.
	 */
	@SuppressWarnings("unchecked")
	public static List<ScoreBO> getHighScores(String response) throws JDOMException {
		// Any failure, including a missing leadersList, name or score child, reaches the outer
		// catch and returns null, so callers get null rather than a JDOMException.
		try{
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities from the server response
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = null;
			try{
				response = response.replaceAll("\t", "");
				StringReader sr = new StringReader(response);
				document = builder.build(sr);
			}catch(Exception e){
				return null;
			}
			// Expected shape is root, then leadersList, then one child per entry holding name and
			// score; entries keep document order.
			Element rootNode = document.getRootElement();
			Element leadersList = rootNode.getChild("leadersList");
			List<ScoreBO> scoresList = new ArrayList<ScoreBO>();
			List<Element> elementsList = leadersList.getChildren();
			for (int i = 0; i < elementsList.size(); i++) {
				Element element = elementsList.get(i);
				ScoreBO singleScore = new ScoreBO();
				singleScore.setPlayerName(element.getChild("name").getText());
				String scoreText = element.getChild("score").getText();
				// An empty score counts as 0; non-numeric text makes the whole call return null.
				if (scoreText.equals("")) {
					singleScore.setScore(0);
				} else {
					singleScore.setScore(Integer.parseInt(scoreText));
				}
				scoresList.add(singleScore);
			}
			return scoresList;
		}catch(Exception e){
			return null;
		}
	}

	/** The ring volume as a media player's gain, from 0 to 1. */
	public static float ringGain(AudioManager audioManager) {
		// Casting before dividing gives a fractional ratio, e.g. ring volume 5 of maximum 7 gives
		// about 0.714.
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_RING) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
	}
}
