/*
 * Runs the arcade menu room: nine mini-games shown four per page in a 2x2 grid, with arrows to
 * change page and a button to leave. update maps each new touch to the exit, a game slot (index
 * page*4+slot) or an arrow. loadGame disposes the room before loading the chosen game, and
 * leaveGame restores the room afterwards. draw slides the whole room horizontally by an offset
 * derived from the room's fade alpha.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class RoomArcade extends RoomHandler {

	/**
	 * Indices at or above this show a placeholder icon and are ignored by loadGame.
	 */
	static final int GAMES = 9;

	int page;
	boolean tutorial, active, isTouched;
	/**
	 * leftPressedT and rightPressedT count down each frame; the pressed arrow sprite shows while
	 * they are above zero.
	 */
	float x, y, tween, delta, guideDeg, leftPressedT, rightPressedT;
	
	/**
	 * Hit areas use the same coordinate space as game.main.x and game.main.y; game0Rect to
	 * game3Rect are the top-left, top-right, bottom-left and bottom-right slots.
	 */
	Circle exitCirc = new Circle(433, 632, 35);
	Rectangle 
		game0Rect = new Rectangle(57, 455, 166, 132),
		game1Rect = new Rectangle(264, 455, 166, 132),
		game2Rect = new Rectangle(57, 283, 166, 132),
		game3Rect = new Rectangle(264, 283, 166, 132);
	Circle leftArrowCirc = new Circle(72, 126, 50);
	Circle rightArrowCirc = new Circle(415, 126, 50);
	
	Game game;
	Assets a;
	SpriteBatch b;
	
	GameBoxes boxes;
	GameCars cars;
	GameTimber timber;
	GameFruit fruit;
	GameCandy candy;
	GameBasket basket;
	GameBouncy bouncy;
	GamePlanets planets;
	GameStack stack;

	RoomArcade(Game game) {
		this.game = game;
		a = game.a;
		b = game.batch;

		boxes = new GameBoxes(game);
		cars = new GameCars(game);
		timber = new GameTimber(game);
		fruit = new GameFruit(game);
		candy = new GameCandy(game);
		basket = new GameBasket(game);
		bouncy = new GameBouncy(game);
		planets = new GamePlanets(game);
	}
	/**
	 * Must run before slot index 2 is chosen, since loadGame(2) calls stack.load().
	 */
	void postConstruct(){
		stack = new GameStack(game);
	}
	
	@Override
	void update(float delta) {
		this.delta = delta;
		isTouched = Gdx.input.isTouched();
		x = game.main.x;
		y = game.main.y;
		
		leftPressedT -= delta;
		rightPressedT -= delta;
		
		// BACK is ignored until the shared inputDelay has dropped below zero.
		if(Gdx.input.isKeyPressed(Keys.BACK) && game.main.inputDelay < 0){
			leave();
		}
		
		// The else-if chain handles at most one target per tap, and the exit button is checked
		// first.
		if(Gdx.input.justTouched()){
			
			if(exitCirc.contains(x, y)){
				leave();
			} else if(game0Rect.contains(x, y)){
				loadGame(page*4+0);
			} else if(game1Rect.contains(x, y)){
				loadGame(page*4+1);
			} else if(game2Rect.contains(x, y)){
				loadGame(page*4+2);
			} else if(game3Rect.contains(x, y)){
				loadGame(page*4+3);
			} else if(leftArrowCirc.contains(x, y)){
				changePage(-1);
			} else if(rightArrowCirc.contains(x, y)){
				changePage(1);
			}
		}

	}
	/**
	 * floor(9/4) is 2, so pages run 0 to 2: left from page 0 goes to 2 and right from 2 goes back
	 * to 0; page 2 holds game 8 and three placeholders.
	 */
	void changePage(int direction){
		if(tutorial){
			tutorial = false;
			game.prefs.putBoolean("arcadeTutorial", true);
		}
		game.playSound(a.arcadeButtonS, 0.5f);
		if(direction == -1){
			leftPressedT = 0.1f;
		} else {
			rightPressedT = 0.1f;
		}
		page += direction;
		// wrap around between the first and the last page (four games per page)
		if(page < 0)page = MathUtils.floor(GAMES / 4f);
		else if(page > MathUtils.floor(GAMES / 4f))page = 0;
	}
	/**
	 * Disposes this room before loading the chosen game; an index of 9 or more, a placeholder
	 * slot, does nothing.
	 */
	void loadGame(int game){
		if(game < GAMES){ 
			loadGame();
			switch (game) {
			case 0:
				cars.load();
				break;
			case 1:
				timber.load();
				break;
			case 2:
				stack.load();
				break;
			case 3:
				fruit.load();
				break;
			case 4:
				candy.load();
				break;
			case 5:
				basket.load();
				break;
			case 6:
				bouncy.load();
				break;
			case 7:
				planets.load();
				break;
			case 8: 
				boxes.load();
				break;
			}
		}
	}
	/**
	 * Brings the room back after a mini-game ends: it reloads room assets and music, shows an
	 * interstitial and resets Moy's size and pose.
	 */
	void leaveGame(){
		game.miniRoom = this;
		a.loadRoom(0);

		active = true;
		a.loadMusic(0);
		
		game.showInterstitial();
		
		game.moy.setSize(1f);
		game.moy.setIdle();

	}
	void loadGame(){
		game.miniRoom = null;
		dispose();
	}
	@Override
	public void load() {
		game.miniRoom = this;
		
		game.tutorialCompleted[3] = true;
		game.targetAlpha[Game.T_MINI] = 1;
		a.loadRoom(0);
		game.moy.setIdle();

		active = true;

	}
	@Override
	void dispose() {
		active = false;
		a.loadRoom(-1);
	}
	private void leave(){
		// Starts the fade-out; the room slides away as alpha[Game.T_MINI] drops toward 0.
		game.targetAlpha[Game.T_MINI] = 0;
	}

	@Override
	void draw() {
		// Shifts every sprite right by 480 minus 480 times the eased alpha; an eased value of 0.5
		// gives 240 pixels.
		tween = 480 - game.computeQuint(game.alpha[Game.T_MINI])*480;
		
		b.begin();
		
		// The full-screen background is drawn with blending off.
		b.disableBlending();
		b.draw(a.roomR, tween, 0, 480, 800);
		b.enableBlending();

		if(leftPressedT > 0){
			// A negative width mirrors the arrow into the left arrow, so its x is the right edge.
			b.draw(a.arcadeArrowPressedR, 122+tween, 86, -a.w(a.arcadeArrowPressedR), a.h(a.arcadeArrowPressedR));
		} else {
			b.draw(a.arcadeArrowR, 109+tween, 93, -a.w(a.arcadeArrowR), a.h(a.arcadeArrowR));
		}
		
		if(rightPressedT > 0){
			b.draw(a.arcadeArrowPressedR, 366+tween, 86);
		} else {
			b.draw(a.arcadeArrowR, 379+tween, 93);	
		}
		
		// The guide hand's scale cycles by up to 6 percent at 200 degrees per second, and the hand
		// is drawn only until the first page change ends the tutorial.
		guideDeg += delta*200;
		if(tutorial)b.draw(a.guideHandR, tween+405, 55, a.w(a.guideHandR)/2, a.h(a.guideHandR)/2, a.w(a.guideHandR), a.h(a.guideHandR),
				1+MathUtils.cosDeg(guideDeg)*0.06f, 1+MathUtils.sinDeg(guideDeg)*0.06f,
				0);
		
		// k walks the slots in the same order as the hit rectangles: top row first, then left to
		// right.
		int k = page*4;
		
		for(int j = 0; j < 2; j ++){
			for(int i = 0; i < 2; i ++){
				if(k < GAMES){
					b.draw(a.gameIconR[k], i*205 + 48 + tween, 450-j*171);
				} else {
					b.draw(a.gameIconTBDR, i*205 + 48 + tween, 450-j*171);
				}
				k++;
			}
		}
		
		b.draw(a.buyDenyR, 402+tween, 600);
		
		b.end();
		
	}
	
	
}
