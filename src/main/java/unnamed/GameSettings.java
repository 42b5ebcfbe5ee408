/*
 * Holds the player's settings and best scores and stores them as one '|'-separated string in the
 * "setting" record. The constructor reads the record back field by field; each setter changes one
 * value and rewrites the whole record through save, returning its result.
 */
package unnamed;

import java.util.Vector;

public final class GameSettings
{
  private long playTime;
  private boolean musicEnabled;
  private int level;
  private int bestScoreA = 1;

  private int bestScoreB = 1;

  private int bestScoreC = 1;

  private int languageIndex = 0;
  private int effectsEnabled = 1;
  private byte rated = 0;
  private int difficulty = 1;

  public GameSettings() {
    this.playTime = 0L;

    // No record, or an empty one, keeps every field at its default.
    byte[] data = Utils.loadRecord("setting");
    String recordValue = data == null ? null : new String(data);
    if (recordValue != null && recordValue.length() != 0)
    {
      Vector parts = Utils.split(recordValue, '|');
    
      int partCount = parts.size();

      // Fields are read by position, so a shorter record fills only the leading fields: "1|0" sets
      // language 1 and effects 0 and keeps every other default. A non-numeric field makes parseInt
      // throw out of the constructor.
      if (partCount > 0) {
        this.languageIndex = Integer.parseInt((String)parts.elementAt(0));
      }
      if (partCount > 1) {
        this.effectsEnabled = Integer.parseInt((String)parts.elementAt(1));
      }
      if (partCount > 2) {
        this.rated = (byte)Integer.parseInt((String)parts.elementAt(2));
      }
      if (partCount > 3) {
        this.difficulty = Integer.parseInt((String)parts.elementAt(3));
      }
      if (partCount > 4) {
        this.bestScoreA = Integer.parseInt((String)parts.elementAt(4));
      }
      if (partCount > 5) {
        this.bestScoreB = Integer.parseInt((String)parts.elementAt(5));
      }
      if (partCount > 6) {
        this.bestScoreC = Integer.parseInt((String)parts.elementAt(6));
      }
      // Best scores below 1 are raised to 1, the same floor reset uses.
      if (this.bestScoreA <= 0) {
        this.bestScoreA = 1;
      }
      if (this.bestScoreB <= 0) {
        this.bestScoreB = 1;
      }
      if (this.bestScoreC <= 0) {
        this.bestScoreC = 1;
      }
      if (partCount > 7) {
        this.playTime = Long.parseLong((String)parts.elementAt(7));
      }
      if (partCount > 8) {
        this.musicEnabled = parts.elementAt(8).equals("1");
      }
      if (partCount > 9)
        this.level = Integer.parseInt((String)parts.elementAt(9));
    }
  }

  /**
   * Clears scores, rated and difficulty, but keeps language, effects, play time, the music flag
   * and level.
   */
  public final void reset()
  {
    this.bestScoreA = 1;
    this.bestScoreB = 1;
    this.bestScoreC = 1;
    this.rated = 0;
    this.difficulty = 1;

    save();
  }

  public final long getPlayTime() {
    return this.playTime;
  }

  public final boolean setPlayTime(long time) {
    this.playTime = time;
    return save();
  }

  public final boolean isMusicEnabled() {
    return this.musicEnabled;
  }

  public final boolean setMusicEnabled(boolean enabled) {
    this.musicEnabled = enabled;
    return save();
  }

  public final int getLevel() {
    return this.level;
  }

  public final boolean setLevel(int lvl) {
    this.level = lvl;
    return save();
  }

  public final String getLanguage() {
    // Any index other than 0 reads back as "vn".
    return this.languageIndex == 0 ? "en" : "vn";
  }

  public final boolean setLanguage(String language) {
    this.languageIndex = (language == "vn" ? 1 : 0);
    return save();
  }

  public final boolean isEffectsEnabled() {
    return this.effectsEnabled != 0;
  }

  public final boolean setEffectsEnabled(boolean enabled) {
    this.effectsEnabled = (enabled ? 1 : 0);
    return save();
  }

  public final boolean isRated()
  {
    return this.rated != 0;
  }

  public final boolean markRated(boolean flag) {
    this.rated = 1;
    return save();
  }

  public final boolean setDifficulty(int difficulty) {
    this.difficulty = difficulty;
    return save();
  }

  /**
   * Checks run in order: 0 first, then Level.TYPE_NORMAL, then Level.TYPE_HARD; any other type
   * gives 0.
   */
  public final int getBestScore(int type) {
    if (type == 0)
      return this.bestScoreA;
    if (type == Level.TYPE_NORMAL)
      return this.bestScoreB;
    if (type == Level.TYPE_HARD) {
      return this.bestScoreC;
    }
    return 0;
  }

  /**
   * Writes only when the score is strictly higher; if nothing changes it returns true without
   * saving.
   */
  public final boolean updateBestScore(int type, int score) {
    if ((type == 0) && (score > this.bestScoreA)) {
      this.bestScoreA = score;
      return save();
    }
    if ((type == Level.TYPE_NORMAL) && (score > this.bestScoreB)) {
      this.bestScoreB = score;
      return save();
    }
    if ((type == Level.TYPE_HARD) && (score > this.bestScoreC)) {
      this.bestScoreC = score;
      return save();
    }
    return true;
  }

  // stored as '|'-separated values in the "setting" record
  private boolean save()
  {
    // Field order must match the constructor's reading order: language, effects, rated,
    // difficulty, three best scores, play time, music flag, level.
    String settingsStr = new StringBuffer().append(this.languageIndex).append('|')
      .append(this.effectsEnabled).append('|').append(this.rated)
      .append('|').append(this.difficulty).append('|').append(this.bestScoreA)
      .append('|').append(this.bestScoreB).append('|').append(this.bestScoreC)
      .append('|').append(this.playTime).append('|').append(this.musicEnabled ? '1' : '0')
      .append('|').append(this.level).toString();

    return Utils.saveRecord("setting", settingsStr.getBytes());
  }
}
