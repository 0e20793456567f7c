package com.peldanex.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.peldanex.particle.initializers.ParticleInitializer;
import com.peldanex.particle.initializers.RotationSpeedInitializer;
import com.peldanex.particle.initializers.ScaleInitializer;
import com.peldanex.particle.modifiers.AccelerationModifier;
import com.peldanex.particle.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Emits particles drawn with one drawable from the centre of a view. The particles are drawn in
 * a view added to the parent for their time to live, and the view is removed afterwards.
 * Speeds are in pixels per millisecond, in a random direction.
 */
public class ParticleSystem {

    private ViewGroup mParent;
    private int mMaxParticles;
    private Drawable mDrawable;
    private long mTimeToLive;
    private Random mRandom = new Random();

    private List<ParticleInitializer> mInitializers = new ArrayList<>();
    private List<ParticleModifier> mModifiers = new ArrayList<>();
    private List<Particle> mParticles = new ArrayList<>();

    private float mSpeedMin;
    private float mSpeedMax;

    private long mFadeOutDuration;
    private Interpolator mFadeOutInterpolator;

    /**
     * @param parent     the view group the particles are drawn in
     * @param maxParticles the most particles emitted at once
     * @param drawable   the drawable of each particle
     * @param timeToLive how long each particle lives, in milliseconds
     */
    public ParticleSystem(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        mParent = parent;
        mMaxParticles = maxParticles;
        // Each particle sets its own alpha, so the drawable must not share state with others.
        mDrawable = drawable.mutate();
        mTimeToLive = timeToLive;
    }

    /**
     * Speed of each particle, picked between min and max, in pixels per millisecond.
     */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mInitializers.add(new ScaleInitializer(minScale, maxScale));
        return this;
    }

    /**
     * Rotation speed of each particle, in degrees per second.
     */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mInitializers.add(new RotationSpeedInitializer(minRotationSpeed, maxRotationSpeed));
        return this;
    }

    /**
     * @param acceleration in pixels per square millisecond
     * @param angle        direction in degrees, 0 = right, 90 = down
     */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mModifiers.add(new AccelerationModifier(acceleration, angle));
        return this;
    }

    /**
     * Fades each particle out over the last milliseconds of its life.
     */
    public ParticleSystem setFadeOut(long duration, Interpolator interpolator) {
        mFadeOutDuration = duration;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * Emits the given number of particles (at most the maximum) at once from the centre of the
     * emitter and animates them until their time to live is over.
     */
    public void oneShot(View emitter, int numParticles) {
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        mParent.getLocationInWindow(parentLocation);
        // Both locations are in window coordinates, so their difference places the emitter's
        // centre in the parent. For example, an emitter at (300, 500), 200 by 80, in a parent at
        // (0, 100) gives (400, 440).
        float x = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float y = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

        // Values above the maximum are capped. Zero or less emits nothing, yet the view and
        // animation still run for the full time to live.
        int count = Math.min(numParticles, mMaxParticles);
        for (int i = 0; i < count; i++) {
            // mParticles is shared by every burst of this system, and each animation end clears
            // all of it.
            mParticles.add(createParticle(x, y));
        }

        final ParticleView particleView = new ParticleView(mParent);
        mParent.addView(particleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The animated value is the elapsed time itself, linear from 0 to the time to live in
        // milliseconds.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, mTimeToLive);
        animator.setDuration(mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Float; it is unboxed and truncated to whole
                // milliseconds.
                updateParticles((long) (float) (Float) animation.getAnimatedValue());
                particleView.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, so the view is removed whenever the animation stops.
                mParticles.clear();
                mParent.removeView(particleView);
            }
        });
        animator.start();
    }

    private Particle createParticle(float x, float y) {
        Particle p = new Particle();
        for (ParticleInitializer initializer : mInitializers) {
            // Initializers run first. Speed, direction and start position are set after them and
            // override anything they set.
            initializer.initParticle(p, mRandom);
        }
        // Uniform in [min, max). With no range set, the speed is 0 and the particles stay at the
        // emitter.
        float speed = mRandom.nextFloat() * (mSpeedMax - mSpeedMin) + mSpeedMin;
        // Direction in radians, uniform over the full circle. Since y grows downward, larger
        // angles turn clockwise on screen.
        double angle = mRandom.nextFloat() * 2 * Math.PI;
        p.mSpeedX = (float) (speed * Math.cos(angle));
        p.mSpeedY = (float) (speed * Math.sin(angle));
        p.mInitialX = x;
        p.mInitialY = y;
        // Places the particle at its start values before the first animation frame.
        p.update(0);
        return p;
    }

    private void updateParticles(long elapsedTime) {
        int alpha = 255;
        // Example: with a time to live of 1000 and a fade of 300, fading starts at 700. At 850 the
        // fraction is 0.5, and a linear interpolator gives alpha 127.
        long fadeStart = mTimeToLive - mFadeOutDuration;
        if (mFadeOutDuration > 0 && elapsedTime > fadeStart) {
            float fraction = (float) (elapsedTime - fadeStart) / mFadeOutDuration;
            alpha = (int) (255 * (1f - mFadeOutInterpolator.getInterpolation(Math.min(1f, fraction))));
        }
        for (Particle p : mParticles) {
            p.update(elapsedTime);
            for (ParticleModifier modifier : mModifiers) {
                // Modifiers act on the position just computed, in the order they were added.
                modifier.apply(p, elapsedTime);
            }
            // All particles of a burst get the same alpha, since they were emitted together.
            p.mAlpha = alpha;
        }
    }

    /**
     * Draws the particles; positions are in the parent's coordinates.
     */
    private class ParticleView extends View {

        ParticleView(ViewGroup parent) {
            super(parent.getContext());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Bounds are centred on the origin, so rotation and scale act about the particle's
            // centre.
            int halfWidth = mDrawable.getIntrinsicWidth() / 2;
            int halfHeight = mDrawable.getIntrinsicHeight() / 2;
            mDrawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            for (Particle p : mParticles) {
                canvas.save();
                // Particle positions are in the parent's coordinates; subtracting this view's
                // offset puts them in its own.
                canvas.translate(p.mCurrentX - getLeft(), p.mCurrentY - getTop());
                canvas.rotate(p.mRotation);
                canvas.scale(p.mScale, p.mScale);
                // The one drawable is drawn for every particle, so its alpha is set before each
                // draw.
                mDrawable.setAlpha(p.mAlpha);
                mDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
