/*
 * Runs the login and registration form over a map view: account, password and, in register mode,
 * confirm fields, a remember-password checkbox, and a city list shown before connecting.
 * submitLogin works in two stages: with both fields filled, the first call opens the city list;
 * the next call shows a waiting message, connects, and sends a device id and the login. focusedRow
 * 0 to 2 decides which field is editable and which item the right command holds. Each frame,
 * update moves the fields and logo toward their targets by halving the gap. Saved credentials and
 * the remember flag are read in the constructor and written by saveCredentials under the keys
 * avac, avpass and avcheck.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class LoginScreen extends GameScreen {
	
    /**
     * Starts at -50 and eases toward logoTargetY each frame in update.
     */
    private int logoY;
    public TextInputField nameField;
    /**
     * 0 is the name field and 1 the password field; 2 is the checkbox row, or the confirm field in
     * register mode. handleInput wraps it within 0..2.
     */
    int focusedRow;
    public TextInputField passwordField;
    private TextInputField confirmField;
    /**
     * Target x for all three fields; resetFieldX puts them at -fieldX so they slide in from the
     * left.
     */
    private int fieldX;
    private int checkX;
    private int checkY;
    private int fieldWidth;
    private TileImage checkBox;
    private MenuItem rememberItem;
    private MenuItem loginItem;
    private MenuItem accountItem;
    private MenuItem updateItem;
    private MenuItem closeItem;
    private MenuItem registerItem;
    /**
     * Read from avcheck in the constructor: a stored 0 means remember and any other value means
     * not, the same encoding saveCredentials writes.
     */
    private boolean rememberPassword;
    /**
     * Reset in onShow, submitRegister and submitLogin; update exits the MIDlet once more than 300
     * seconds pass since the last reset.
     */
    private long startTime = 0;
    MenuItem menuItem = new MenuItem("Menu", new LoginMenuAction(this));
    private int logoTargetY;
    /**
     * While true, the city list replaces the form, the fields stop updating, and keys[2]/keys[8]
     * move selectedIndex instead of focusedRow.
     */
    private boolean serverListOpen;
    private boolean registerMode = false;
    /**
     * Read from storage in onShow when empty, with null stored as empty. Its hashCode is sent as
     * the device id at login, and it is drawn on the form when not empty.
     */
    public String hotline = "";
    public String note = "";
    /** Password of the account being registered; goes into the registration SMS (GameState -30). */
    public String pendingCode = "";
    
    public static LoginScreen getInstance() {
    	return instance == null ? (instance = new LoginScreen()) : instance;
    }
            
    /**
     * Loads each image from its own archive and disposes that archive before loading the next. It
     * then loads map 26, places the local player, loads game data and sets up the city list
     * scroller at one 20-pixel row per city.
     */
    public final void onShow() {
        startTime = System.currentTimeMillis();
        Assets.dispose();
        ResourceArchive.load("/effect.av");
        // 12x12 frames: paint draws frame 0 or 1 for the box, depending on focus, and frame 2 on
        // top for the tick.
        checkBox = new TileImage(ResourceArchive.getImage("check"), 12, 12);
        ResourceArchive.dispose();
        ResourceArchive.load("/main.av");
        GameScreen.topImage = ResourceArchive.getImage("logo");
        ResourceArchive.dispose();
        ResourceArchive.load("/ongame.av");
        messageBadgeIcon = ResourceArchive.getImage("msg0");
        ResourceArchive.dispose();
        this.logoY = -50;
        resetFieldX();
		if (this.hotline.equals("")) {
			this.hotline = MathUtil.loadString("numSupport");
			if (this.hotline == null)
				this.hotline = "";
		}
		GameCanvas.gameMap.loadMap(26);
		// posX and posY get the same value; with 40 columns, for example, 40 * 24 / 2 + 30 = 510.
		GameMidlet.localPlayer.posX = GameMidlet.localPlayer.posY = GameMap.mapCols * 24 / 2 + 30;
		Camera.viewX = 200;
		Camera.viewY = 200;
        GameData.loadAll();
        selectedIndex = 0;
        GameCanvas.camera.setup(GameCanvas.centerX - 65, GameCanvas.centerY - 59,
        		131, 20,
        		131, GameMidlet.cityNames.length * 20,
        		0, 130, GameMidlet.cityNames.length);
        TabbedFramePanel.getInstance().open("Chọn T. Phố", 140, 160, 1);
        super.onShow();
    }
	
    /**
     * Builds the three fields and restores the saved account and password text. The name field
     * starts editable, with its focus item on the right command, matching focusedRow 0.
     */
    public LoginScreen() {
        updateItem = new MenuItem("Cập nhật", new UpdateLinkAction(this));
        closeItem = new MenuItem("Đóng", new CloseServerListAction(this));
        registerItem = new MenuItem("Đăng ký", new SubmitRegisterAction(this));
        this.nameField = new TextInputField();
        this.passwordField = new TextInputField();
        this.confirmField = new TextInputField();
        layoutFields();
        this.nameField.height = menuBarHeight + 2;
        this.nameField.editable = true;
        this.nameField.text = "";
        this.nameField.setInputMode(3);
        this.passwordField.height = menuBarHeight + 2;
        this.passwordField.editable = false;
        this.passwordField.text = "";
        this.passwordField.setInputMode(2);
        this.nameField.setText(MathUtil.loadString("avac"));
        this.passwordField.setText(MathUtil.loadString("avpass"));
        this.confirmField.y = GameCanvas.centerY + 16 + menuBarHeight;
        this.confirmField.width = fieldWidth;
        this.confirmField.height = menuBarHeight + 2;
        this.confirmField.editable = false;
        this.confirmField.text = "";
        this.confirmField.setInputMode(2);
        int mem = MathUtil.loadByte("avcheck");
        if(mem == 0) {
        	this.rememberPassword = true;
        } else this.rememberPassword = false;
        // Needs fieldX, which layoutFields set above, so the fields start off screen.
        resetFieldX();
        this.focusedRow = 0;
        // Screens 200 pixels wide or less get the second, shorter label; buildMenu chooses the
        // register label the same way.
        loginItem = new MenuItem(GameCanvas.screenWidth <= 200 ? UiLabels.loginLabels[1] : UiLabels.loginLabels[0], new LoginAction(this));
        rememberItem = new MenuItem("Nhớ",
                new ToggleRememberAction(this));
        leftCommand = menuItem;
        rightCommand = nameField.focusItem;
    }

    /**
     * Width is screenWidth - 30, clamped to 70..99, and x adds 29 pixels for the labels. At 240
     * wide: fieldWidth 99, fieldX (240 - 99) / 2 + 29 = 99. Screens 128 or less use width 80 and
     * offset 20, so 128 gives x = 44.
     */
    public final void layoutFields() {
    	if (GameCanvas.screenHeight > 200) {
    		// The logo aims 80 pixels above centre on screens taller than 200, 65 otherwise.
    		logoTargetY = GameCanvas.centerY - 80;
    	} else {
    		logoTargetY = GameCanvas.centerY - 65;
    	}
		this.logoY = -50;
		fieldWidth = GameCanvas.screenWidth - 30;
		if (fieldWidth < 70) fieldWidth = 70;
		if (fieldWidth > 99) fieldWidth = 99;
		fieldX = ((GameCanvas.screenWidth - fieldWidth) >> 1) + 29;
		if (GameCanvas.screenWidth <= 128) {
			fieldWidth = 80;
			fieldX = ((GameCanvas.screenWidth - fieldWidth) >> 1) + 20;
		}
		nameField.y = GameCanvas.centerY - menuBarHeight - 10;
		nameField.width = fieldWidth;
		passwordField.y = GameCanvas.centerY + 4;
		passwordField.width = fieldWidth;
		confirmField.y = GameCanvas.centerY + 16 + menuBarHeight;
		confirmField.width = fieldWidth;
    }

    /**
     * Built fresh on each call, so the first entry follows registerMode: the register entry in
     * login mode, the login entry in register mode. The exit entry is added last.
     */
    protected final void buildMenu() {
        Vector items = new Vector();
        accountItem = new MenuItem(GameCanvas.screenWidth <= 200 ? UiLabels.registerLabels[1]: UiLabels.registerLabels[0], new StartRegisterAction(this));
        if (!registerMode) items.addElement(accountItem);
        else items.addElement(new MenuItem("Đăng nhập", new LoginModeAction(this)));
        MenuItem exitItem = new MenuItem("Thoát", new ExitAction(this));
        items.addElement(new MenuItem("Quên mật khẩu", new AccountNameInputAction(this)));
        items.addElement(new MenuItem("Câu hỏi thường gặp", new OpenFaqAction(this)));
        items.addElement(new MenuItem("Cập nhật game", new UpdateLinkAction(this)));
        items.addElement(new MenuItem("Gọi Hotline", new CallSupportAction(this)));
        items.addElement(new MenuItem("Xóa bộ nhớ tạm", new ClearCacheConfirmAction(this)));
        items.addElement(exitItem);
        GameCanvas.scrollMenu.openList(items, 0);
    }

    /**
     * Flips the flag and swaps the center item's label; only saveCredentials stores the choice.
     */
    protected final void toggleRemember() {
        if (!this.rememberPassword) {
        	this.rememberPassword = true;
        	this.rememberItem.label = "Bỏ";
            return;
        } else  {            
        	rememberPassword = false;
        	this.rememberItem.label = "Nhớ";
        }
    }

    protected final void enterRegisterMode() {
        this.registerMode = true;
    }

    /**
     * Checks in order that name, password and confirm are not empty, then that the two passwords
     * match; the first failure shows a message and stops. On success it resets the idle timer and
     * shows a dialog with RegisterCommand, BackCommand and OpenTermsCommand items.
     */
    protected final void submitRegister() {
    	if (nameField.getText().equals("")) {
            GameCanvas.showMessage("Bạn chưa nhập tên");
            return;
    	}
    	if (passwordField.getText().equals("")) {
    		GameCanvas.showMessage("Bạn chưa nhập mật khẩu");
    		return;
    	}
    	if (confirmField.getText().equals("")) {
    		GameCanvas.showMessage("Bạn chưa nhập lại mật khẩu.");
    		return;
    	}
    	if (!passwordField.getText().equals(confirmField.getText())) {
    		GameCanvas.showMessage("Hai mật khẩu không giống nhau.");
    		return;
    	}
    	GameCanvas.closeMenus();
        startTime = System.currentTimeMillis();
        Vector items = new Vector();
        items.addElement(new MenuItem("Đồng ý", new RegisterCommand(this)));
        items.addElement(new MenuItem("Không đồng ý", new BackCommand(this)));
        items.addElement(new MenuItem("Xem điều khoản", new OpenTermsCommand(this)));
        GameCanvas.showDialog("Bạn phải chấp nhận điều khoản của game trước khi đăng ký", items);
    }

    /**
     * The account name is lowercased and trimmed, but the password is used as typed. An empty name
     * does nothing; an empty password moves focus to the password row instead of submitting.
     */
    protected final void submitLogin() {
        String accountName = nameField.getText().toLowerCase().trim();
        String password = passwordField.getText();
        if (accountName.equals("")) return;
        if (password.equals("")) {
            focusedRow = 1;
            nameField.editable = false;
            passwordField.editable = true;
            rightCommand = passwordField.focusItem;
            return;
        }
        // First confirmation opens the city list, the second one logs in
        if (!serverListOpen) {
        	serverListOpen = true;
        	leftCommand = updateItem;
        	rightCommand = closeItem;
        	// Preselects a random city each time the list opens.
        	selectedIndex = MathUtil.randomBelowAlt(GameMidlet.cityNames.length);
        	GameCanvas.camera.setup(GameCanvas.centerX - 65, GameCanvas.centerY - 59,
            		131, 20,
            		131, GameMidlet.cityNames.length * 20,
            		0, 130, GameMidlet.cityNames.length);
        	return;
        }
        GameCanvas.showWaiting("Đang đăng nhập...");
        this.startTime = System.currentTimeMillis();
        // connect runs before the device id and login messages are sent.
        GameCanvas.connect();
        MessageSender.getInstance().sendDeviceId(this.hotline.hashCode());
        MessageSender.getInstance().sendLogin(accountName, password, GameCanvas.getVersion());
    }
    
    public final void update() {
        // Quit after five minutes on this screen
        long t = ((System.currentTimeMillis() - this.startTime) / 1000L);
        if (t > 300L)
            GameMidlet.midlet.notifyDestroyed();
        // Each field moves half the remaining gap per frame, e.g. from -99 toward 99 the x goes
        // -99, 0, 49, 74.
        if (this.nameField.x != fieldX) {
        	this.nameField.x = this.nameField.x
                    + ((fieldX - this.nameField.x) >> 1);
        }
        if (this.passwordField.x != fieldX) {
        	this.passwordField.x = this.passwordField.x
                    + ((fieldX - this.passwordField.x) >> 1);
        }
        if (this.confirmField.x != fieldX) {
        	this.confirmField.x = this.confirmField.x
                    + ((fieldX - this.confirmField.x) >> 1);
        }
        // Fields get updates only while the form is shown, and the confirm field only in register
        // mode.
        if (!serverListOpen) {
	        this.nameField.update();
	        this.passwordField.update();
	        if(registerMode) this.confirmField.update();
        }
        if (logoTargetY != this.logoY)
        	logoY = logoY + ((logoTargetY - logoY) >> 1);
        // The center command is register in register mode, the remember toggle on row 2, and login
        // otherwise.
        if (this.registerMode) {
            centerCommand = registerItem;
        } else if(focusedRow == 2){
        	centerCommand = rememberItem;
        } else {
            centerCommand = loginItem;
        }
        GameCanvas.gameMap.update();
        // The checkbox sits 40 pixels left of the password field on screens wider than 200 and 29
        // otherwise, so it slides in with the field.
        if (GameCanvas.screenWidth > 200) {
    		checkX = passwordField.x - 40;
    		checkY = GameCanvas.centerY + 36;
    		return;
    	}
		checkX = passwordField.x - 29;
		checkY = GameCanvas.centerY + 40;
    }

    /**
     * Only the first editable field, checked in name, password, confirm order, gets the key;
     * handleInput changes which one is editable.
     */
    public final void onKey(int keyCode) {
        if (nameField.editable) {
            nameField.onKey(keyCode);
        } else if(passwordField.editable){
            passwordField.onKey(keyCode);
        } else if (confirmField.editable) {
            confirmField.onKey(keyCode);
        }
        super.onKey(keyCode);
    }
    
    /**
     * In the city list, choosing the already selected row again runs the current center command.
     */
    public final void setIndex(int j) {
        if (serverListOpen && j == selectedIndex) {
            centerCommand.action.run();
        }
        super.setIndex(j);
    }

    /**
     * Draws the map, then the logo (10 pixels higher on screens narrower than 200), then the city
     * list or the form; neither is drawn while GameCanvas.softKeyBar is set. Exceptions are caught
     * and printed.
     */
    public final void paint(Graphics g) {
        try {
            GameCanvas.gameMap.paintMap(g);
            GameCanvas.gameMap.paintSprites(g);
            GameCanvas.gameMap.paintTransition(g);
            int yOffset = GameCanvas.screenWidth < 200 ? 10 : 0;
            g.drawImage(GameScreen.topImage, GameCanvas.centerX, this.logoY - yOffset, 3);
            if (GameCanvas.softKeyBar == null) {
            	if (serverListOpen) {
            		TabbedFramePanel.getInstance().paint(g);
            		int w = GameCanvas.centerX - 65;
	       	   		int h = GameCanvas.centerY - 59;
	       	   		g.setClip(w, h, 131, 120 + 14);
	       	   		g.translate(0, -ScrollController.scrollY);
	       	   		// The highlight goes selectedIndex * 20 below the list top, inside a 131x134
	       	   		// clip shifted up by ScrollController.scrollY.
	       	   		TabbedFramePanel.fillBackground(g, GameCanvas.centerX - 65, GameCanvas.centerY - 57 +  selectedIndex * 20, 130, 20);
	       	   		for (int k = 0; k < GameMidlet.cityNames.length; k++){
	       	   			Fonts.text.drawString(g, GameMidlet.cityNames[k],
	       	   				GameCanvas.centerX - 60, GameCanvas.centerY - 55 + k * 20, 0);
	       	   		}
            	} else {
            		// The frame runs from 70 left of and 20 above the name field down to centerY +
            		// 94.
            		TabbedFramePanel.drawFrame(
            				g, nameField.x - 70, nameField.y - 20, nameField.width + 86,
            				GameCanvas.centerY + 94 - nameField.y);
            	    if (!hotline.equals("")) Fonts.text.drawString(g, "Hotline: " + hotline,
            	    	nameField.x - 70 + nameField.width + 78,
            	    	nameField.y - 20 + GameCanvas.centerY + 97 - nameField.y - 20, 1);
            	    nameField.paint(g);
            	    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            	    Fonts.text.drawString(g, "Tài khoản:", nameField.x - 60, nameField.y + 4,
            	    	0);
            	    Fonts.text.drawString(g, "Mật khẩu:", passwordField.x - 59,
            	    	passwordField.y + 4, 0);
            	    if (!registerMode) {
            	    	checkBox.drawFrame((focusedRow == 2) ? 1 : 0, checkX, checkY, 0, g);
	            	    if (rememberPassword)  checkBox.drawFrame(2, checkX, checkY, 0, g);
	            	    Fonts.text.drawString(g, "Nhớ mật khẩu", checkX + 15, checkY, 0);
            	    } else {
            	    	Fonts.text.drawString(g, "Nhập lại", confirmField.x - 59,
            	    		confirmField.y - 3, 0);
            	    	Fonts.text.drawString(g, "Mật khẩu:", confirmField.x - 59,
                        	confirmField.y + 11, 0);
            	    	confirmField.paint(g);
                    }
                    passwordField.paint(g);
            	}
            }
            super.paint(g);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final void handleInput() {
        // A tap on the checkbox row selects it; a tap while selected toggles it
        if (GameCanvas.pointerPressed && !serverListOpen 
        		&& GameCanvas.isPointerInside(checkX, checkY, 70, menuBarHeight)) {
        	if (focusedRow == 2) toggleRemember();
            focusedRow = 2;
        }
        // In the city list, the key moves the selection with wrap and is cleared. On the form it
        // moves focusedRow with wrap and stays set, so the block below still sees it.
        if (GameCanvas.keys[2]) {
        	if (serverListOpen) {
        		selectedIndex--;
                if (selectedIndex < 0) selectedIndex = GameMidlet.cityNames.length - 1;
	        	GameCanvas.camera.setIndex(selectedIndex);
	        	GameCanvas.keys[2] = false;
        	} else if(focusedRow > 0) {
                focusedRow--;
            } else {
                focusedRow = 2;
            }
        }
        if (GameCanvas.keys[8]) {
        	if (serverListOpen) {
        		selectedIndex++;
                if (selectedIndex >= GameMidlet.cityNames.length) selectedIndex = 0;
	        	GameCanvas.camera.setIndex(selectedIndex);
	        	GameCanvas.keys[8] = false;
        	} else if(focusedRow < 2) {
                focusedRow++;
            } else {
                focusedRow = 0;
            }
        }
        // After a focus move, the row decides the editable field and the right command. On row 2
        // outside register mode no field is editable and the right command is null.
        if (!serverListOpen && (GameCanvas.keys[2] || GameCanvas.keys[8])) {
            GameCanvas.playClick();
        	if(focusedRow == 0) {
                this.nameField.editable = true;
                this.passwordField.editable = false;
                this.confirmField.editable = false;
                rightCommand = this.nameField.focusItem;
            } else if (focusedRow == 1) {
                this.nameField.editable = false;
                this.passwordField.editable = true;
                this.confirmField.editable = false;
                rightCommand = this.passwordField.focusItem;
            } else {
                this.nameField.editable = false;
                this.passwordField.editable = false;
                rightCommand = null;
                if(registerMode) {
                	this.confirmField.editable = true;
                	rightCommand = this.confirmField.focusItem;            	
                }
            }
        }
        super.handleInput();
    }

	/**
	 * Puts every field at -fieldX so update slides them back to fieldX.
	 */
	private void resetFieldX() {
		this.nameField.x = -fieldX;
        this.passwordField.x = -fieldX;
        this.confirmField.x = -fieldX;
	}
	
	/**
	 * When remembering, writes name, password and avcheck 0; otherwise blanks both strings and
	 * writes 1, matching what the constructor reads.
	 */
	public final void saveCredentials() {
        if (this.rememberPassword) {
            MathUtil.saveString("avac", LoginScreen.getInstance().nameField.getText());
            MathUtil.saveString("avpass",LoginScreen.getInstance().passwordField.getText());
            MathUtil.saveByte("avcheck", 0);
        } else {
			MathUtil.saveString("avac", "");
			MathUtil.saveString("avpass", "");
			MathUtil.saveByte("avcheck", 1);
        }
	}

	/**
	 * Package-level static setters so other classes can change the private flags.
	 */
	static void setServerListOpen(LoginScreen screen, boolean value) {
		screen.serverListOpen = value;
	}

	static void setRegisterMode(LoginScreen screen, boolean value) {
		screen.registerMode = value;
	}
	
	public static String versionText = GameCanvas.getVersion() + "(3) " + GameCanvas.getBuild();
	public static LoginScreen instance;

}
