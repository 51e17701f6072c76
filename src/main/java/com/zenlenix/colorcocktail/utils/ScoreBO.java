package com.zenlenix.colorcocktail.utils;

/**
 * One row of a leaders board, as Utils.getHighScores reads it from the server.
 */
public class ScoreBO {

	private String playerName;
	private int score;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
