/*
 * Main game canvas that builds the shared services, runs the background task thread and switches
 * screens by name. The constructor sets up fonts, settings, strings, sounds, tickers, the task
 * thread and the content loader. processInput runs the tickers and input, and when nextScene is
 * set it swaps in the matching screen. The content loader's status events update the saved
 * settings and may create an AdManager, which runs as a second task.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.EventListener;
import start.core.Font;
import start.core.MidletBase;
import start.core.Rect;
import start.core.SoundPlayer;
import start.core.StringTables;

public final class MainCanvas extends BaseCanvas implements EventListener {
	
	private static String lastScreen = null;
    
	public static Font largeFont;
	public static Font smallFont;

    public static GameSettings settings;

	private static ContentLoader gameLogic;
	private GameThread gameThread;
	public AdManager adManager;

	private int loadState = 0;
	private int score;
	private int level;
	
	public MainCanvas(MidletBase midlet) {
        super(midlet);
        
        largeFont = Font.create("/fontlarge.png", 0xffff0000);
		smallFont = Font.create("/fontsmall.png", 0xffff0000);
		
		settings = new GameSettings();
		
		// Strings and sound are set up after settings, since each reads a saved choice from them.
		Globals.strings = new StringTables(settings.getLanguage());
		
		Globals.sounds = new SoundPlayer();
		Globals.sounds.setSoundEnabled(settings.isEffectsEnabled());
		Globals.sounds.add("/menu.wav");
		Globals.sounds.add("/effect.wav");
		
		Globals.tickers = new TickerList();
		
		this.gameThread = new GameThread();
		// The loader starts from the saved play time and is added as a task, so it runs on the
		// task thread.
		gameLogic = new ContentLoader(this.settings.getPlayTime(), getWidth(), getHeight());
		gameLogic.setListener(this);
		gameLogic.cancel();
        this.gameThread.addTask(gameLogic);
        
        this.nextScene = null;
        this.scene = new SplashScreen("splash");
    }

	
	protected final void hideNotify() {
	    super.hideNotify();
	    
	    Globals.tickers.pause();
	    Globals.sounds.setState(2);
	    
	    // Run state 2 makes the task loop skip every task until showNotify sets 1 again.
	    this.gameThread.setRunState(2);
	}

	
	protected final void showNotify() {
		super.showNotify();
		
	    Globals.tickers.resume();
	    Globals.sounds.setState(1);
	    this.gameThread.setRunState(1);
	}

	
	public final void shutdown() {
		setVisible(false);
		Globals.sounds.release();
		this.gameThread.stop();
	}
	
	protected final void sizeChanged(int w, int h) {
		if (this.scene != null) {
			// The title shows only in portrait, where width is less than height.
			scene.setTitleVisible(w < h);
		}
	}

	
	public final int getScore() {
		return this.score;
	}
	
	public final void setScore(int score) {
		this.score = score;
		// The current level is used as the score type, so best scores are kept per level.
		this.settings.updateBestScore(this.level, this.score);
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final void setLevel(int level) {
		this.level = level;
		this.settings.setDifficulty(this.level);
	}

	
	public final void processInput() {
		if (visible) {
	      Globals.tickers.runTickers();
	      super.processInput();

	      if (this.nextScene != null) {
	        MainCanvas self = this;
	        Hashtable state = new Hashtable();
	        if (self.scene != null) {
	          // The old scene saves into state before it is dropped.
	          self.scene.saveState(state);

	          // a new game may be replaced by the network or ads screen
	          if (self.nextScene == "game") {
	            // A new game becomes the "opennetwork" screen once the score reaches 4 while the
	            // loader status is still 0. Otherwise, coming from game over or level complete
	            // with the music flag off and an ad loaded, it becomes "ads".
	            if ((self.score >= 4) && (self.loadState == 0)) {
	              self.nextScene = "opennetwork";
	            }
	            else if (((self.scene instanceof GameOverScreen)
	              || (self.scene instanceof LevelCompleteScreen)) && 
	              (!settings.isMusicEnabled()) && 
	              (self.adManager != null) && 
	              (self.adManager.hasLoadedProvider())) {
	              self.nextScene = "ads";
	            }
	          }
	          
	          self.scene = null;
	        }
	        
	        // A name matching none of these branches leaves scene null and nextScene set.
	        if (self.nextScene == "exit") {
	          self.midlet.quit();
	        }
	        else if (self.nextScene == "beautygarden") {
	          self.setScreen(new GameScreenManager(this.nextScene), state);
	        }
	        else if (self.nextScene == "mainscreen") {
	          self.setScreen(new GameScreenManager(this.nextScene), state);
	        }
	        else if (self.nextScene == "game") {
	          self.setScreen(new PlayScreen(this.nextScene), state);
	        }
	        else if (self.nextScene == "game_over") {
	          self.setScreen(new GameOverScreen(this.nextScene), state);
	        }
	        else if (self.nextScene == "game_win") {
	          self.setScreen(new LevelCompleteScreen(this.nextScene), state);
	        }
	        else if (self.nextScene == "game_end") {
	          self.setScreen(new TextInfoScreen(this.nextScene), state);
	        }
	        else if (self.nextScene == "opennetwork") {
	          self.setScreen(new TextInfoScreen(this.nextScene), state);
	        }
	        else if (self.nextScene == "ads") {
	          self.setScreen(new AdsScreen(this.nextScene), state);
	        }
	      }
	    }
	}
	
	public final void repaintScreen() {
		if (scene != null) {
			Graphics graphics = this.getGraphics();
			scene.draw(graphics);
			flushGraphics();
		}
	}

	private void setScreen(Screen newScene, Hashtable state) {
		this.scene = newScene;
		// onCreate runs before nextScene is cleared, so a scene it requests there is overwritten.
		newScene.onCreate();
		this.nextScene = null;
	}

	public static MenuPopup createMenuPopup(Screen parent, String title, Rect frame) {
		MenuPopup dynamicMenu = new MenuPopup(parent, title, frame);
		dynamicMenu.onShow();
		
		dynamicMenu.setOffset(0, 10);

		// The popup's child is an image view of /dialog.jpg sized to the popup bounds.
		ImageView imageRect = new ImageView(dynamicMenu.getBounds(), "/dialog.jpg");
		imageRect.setSource(5, 5, 5, 5);
		dynamicMenu.child = imageRect;
		return dynamicMenu;
	}

	public static MessagePopup createMessagePopup(Screen parent, String title, Rect frame, String label) {
		MessagePopup messagePopup = new MessagePopup(parent, title, frame);
		messagePopup.onShow();
		messagePopup.setOffset(0, 4);

		messagePopup.showMessage(label, 17);

		ImageView imageRect = new ImageView(messagePopup.getBounds(), "/dialog.jpg");
		imageRect.setSource(5, 5, 5, 5);
		messagePopup.child = imageRect;
		return messagePopup;
	}

	
	public final void onEvent(Object sender, int eventType, Object eventData) {
		if (sender == gameLogic) {
			MainCanvas self = this;
			this.loadState = gameLogic.getStatus();
			// Status 2 copies the loader's level, music flag and newest id into settings; the
			// level is stored only when it is 0 or more, and the id only when it is above 0.
			if (this.loadState == 2) {
				int nextLevel;
				if ((nextLevel = gameLogic.popNumericItem()) >= 0) {
					self.settings.setLevel(nextLevel);
				}

		        self.settings.setMusicEnabled(gameLogic.popFlagItem());

		        long timeStamp = gameLogic.getLatestId();
		        if (timeStamp > 0L) {
		          self.settings.setPlayTime(timeStamp);
		        }
			}
			// Each event that passes this check creates another AdManager, with the saved level as
			// its ad chance. Each one is added as a new task, and earlier ones stay in the task
			// list.
			if ((self.loadState > 0) && (!self.settings.isMusicEnabled())) {
				self.adManager = new AdManager(self.midlet, self.settings.getLevel(), gameLogic.getAdpValues());
				self.gameThread.addTask(self.adManager);
	        }
		}
	}
}
