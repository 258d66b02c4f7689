/*
 * Generates and holds random parameters for a slice effect: ten section sizes as fractions summing
 * to one, a shift fraction per section, and one color. The Load methods fill this state; until
 * they run, every getter returns zero.
 */
package com.ixtelio.imageGlitcher.effects;

import android.graphics.Color;

import java.util.Random;

public class CSliceData
{
    private float[] sections;
    private float[] translations;
    private int count = 10;
    private int color;
    private Random rand;

    CSliceData()
    {
        rand = new Random();
        sections = new float[count];
        translations = new float[count];
    }

    int GetColor() {
        return color;
    }

    float GetSection(int i)
    {
        return sections[i];
    }

    int GetSections()
    {

        return count;
    }

    float GetTranslation(int i)
    {
        return translations[i];
    }

    void LoadColor()
    {
        String[] HexaValues = { "0", "3", "6", "9", "C", "F" };
        StringBuilder color = new StringBuilder();
        color.append("#");
        for (int i = 0; i < 3; i++)
        {
            // nextInt(5) gives indexes 0 to 4, and each digit is written twice, so "3" becomes
            // "33" in a color such as "#3399CC".
            int index = rand.nextInt(HexaValues.length - 1);
            String value = HexaValues[index];
            color.append(value);
            color.append(value);
        }

        this.color = Color.parseColor(color.toString());
    }

    void LoadDeltaArray()
    {
        float maxDelta = 0;
        for (int i = 0; i < count; i++)
        {
            int delta = rand.nextInt(9) + 1;
            sections[i] = delta;
            maxDelta += delta;
        }
        for (int i = 0; i < sections.length; i++)
        {
            // Dividing by the weight total makes the fractions sum to one, e.g. weight 3 of total
            // 50 gives 0.06.
            sections[i] = sections[i] / maxDelta;
        }
    }

    void LoadTranslations()
    {
        for (int i = 0; i < count; i++)
        {
            int range = 100;
            // nextInt(100) minus 50 gives -50 to 49, so translations span -0.50 to 0.49.
            int translation = (rand.nextInt(range)) - (range / 2);
            translations[i] = (float)translation / 100;
        }
    }
}
