/*
 * A Processing sketch in which three spiders climb from the bottom edge as players type their
 * eight-key sequences, over a jittering face image and looping audio. keyPressed hands each key to
 * every spider, and all of them read one shared outer index into their key arrays. A spider
 * reaching half the window height sets win and whowon. draw then loops the scream, and a mouse
 * click calls reset.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class ArachnoClaustroPhobia extends PApplet

{

	Minim minim;
	AudioPlayer player;
	AudioPlayer scream;
	PFont font;
	PImage face;
	boolean win;
	String whowon;
	char[] letterOne = {'a',';','s','l','d', 'k', 'f', 'j'};
	char[] letterTwo = {'q','p', 'w','o','e','i','r','u'};
	char[] letterThree = {'z','/','x','.','c',',','v','m'};
	/**
	 * Shared by all three spiders. A match by one spider therefore changes the key the next spider
	 * checks in the same keyPressed call, and reset leaves it as it is.
	 */
	int index;
	Spider pOne;
	Spider pTwo;
	Spider pThree;

	public void setup()
	{
		size(600,600);
		minim = new Minim(this);
		player = minim.loadFile("flib.wav");
		scream = minim.loadFile("scream.wav");
		player.play();
		player.loop();
		colorMode(HSB);
		font = loadFont("Serif-48.vlw");
		textFont(font);
		face = loadImage("face.jpg");
		reset();

	}


	public void draw()
	{
		
		// Once someone wins, the face stops being redrawn, so text from earlier frames builds up
		// on screen.
		if (!win)
		{
			image(face, random(3),random(3),width, height);
		}
		pOne.display();
		pTwo.display();
		pThree.display();
		if (win)
		{
			scream.play();
			scream.loop();
			fill(random(255),random(255),random(255));
			text("I love "+whowon,random(width),random(height));
			colorMode(HSB);
			fill(random(255),255,255);
			text("click mouse to reset",random(3),400);
		}


		fill(150,random(255),random(255));
		text("spider one: a;sldkfj",20,30);
		fill(0,random(255),random(255));
		text("spider two: qpwoeiru",20,70);
		fill(40,random(255),random(255));
		text("spider three: z/x.c,vm",40,100);


	}

	public void keyPressed()
	{
		if (!win)
		{
			pOne.walk(key);
			pTwo.walk(key);
			pThree.walk(key);
			scream.pause();
		}

	}

	public void reset()
	{
		pOne = new Spider(letterOne, 100, 150,"Blue Spider");
		pTwo = new Spider(letterTwo, width/2, 0,"Red Spider");
		pThree = new Spider(letterThree, width-100, 40, "Yellow Spider");
		win = false;
	}
	
	class Spider
	{
		char[] let;
		float x;
		float y;
		float col;
		String name;
		/**
		 * col is an HSB hue; every spider starts at the bottom edge.
		 */
		Spider(char[] let, int x, float col,String name)
		{
			this.x = x;
			this.let = let;
			this.y = height;
			this.col = col;
			this.name = name;
		}

		public void display()
		{

			colorMode(HSB);
			fill(col,random(255),random(255));
			text(""+let[index],x,y);
	
		}
		public void walk(char c)
		{
			if (c == let[index])
			{
				print("test " + let[index]+"\n");
				if (index < let.length-1)
				{
					index++;	
					y = y - 5;
				}
				else
				{
					// After the eighth key the sequence wraps back to its first key.
					index = 0;
					y = y - 5;
				}	

			}
			// The spider starts at y = 600 and rises 5 per match, so it wins after 60 matches: 600
			// - 60*5 = 300.
			if (y <= height/2)
			{
				win = true;
				whowon = name;
			}

		}


	}



	public void mousePressed()
	{
		if (win)
		{
			reset();
			scream.pause();
		}
	}


	@Override
	public void stop()
	{
		player.close();
		scream.close();
		minim.stop();
		super.stop();
	}
	
	
	public static void main(String[] args)
	{
		PApplet.main(new String[]{"--bgcolor=#FFFFFF","ArachnoClaustroPhobia"});
	}
}
