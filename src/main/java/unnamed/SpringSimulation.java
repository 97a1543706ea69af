/*
 * Moves a damped spring toward finalPosition using the closed-form solution of the spring
 * equation. Each step depends only on the given position, velocity and elapsed time, not on
 * earlier steps. The first step fixes roots or the damped frequency from naturalFrequency and
 * dampingRatio, and later steps reuse them. Over-damped, critically damped and under-damped ratios
 * each have their own formula, worked on the displacement from finalPosition. Results go into a
 * single SpringState that every call overwrites.
 */
package unnamed;

public final class SpringSimulation
{
    public double positionTolerance;
    public double velocityTolerance;

    // Natural frequency, the square root of the stiffness.
    public double naturalFrequency = Math.sqrt(1500.0);

    //Spring damping ratio.
    public double dampingRatio = 0.5;

    // State variables for the spring system solver
    public boolean initialized = false;
    /**
     * Oscillation frequency used below a ratio of 1: naturalFrequency * sqrt(1 - ratio²). With the
     * defaults sqrt(1500) ≈ 38.73 and 0.5, it is about 33.54.
     */
    public double dampedFrequency;
    /**
     * With the negative root below, the two real exponents -ζω ± ω·sqrt(ζ² - 1); set only when
     * dampingRatio exceeds 1.
     */
    public double dampedRootPositive;
    public double dampedRootNegative;

    public double finalPosition;

    public final SpringState output;

    public SpringSimulation() {
        // Double.MAX_VALUE marks the target as unset, and step throws until a real final position
        // is assigned.
        finalPosition = Double.MAX_VALUE;
        output = new SpringState();
    }

    public SpringSimulation(final float finalPosition) {
        output = new SpringState();
        this.finalPosition = finalPosition;
    }

    /**
     * Updates the state of the animation in accordance to the simulation configuration(i.e. stiffness
     * and damping ratio).
     *
     * @param lastPosition     current animated value
     * @param lastVelocity     current animated velocity
     * @param timeElapsed difference to last animation frame
     * @return A pair including after timeElapsed, the next animated position and velocity
     */
    public final SpringState step(double lastPosition, double lastVelocity, final long timeElapsed)
    {
        // The roots are computed once, so they reflect naturalFrequency and dampingRatio as they
        // were at the first step.
        if (!initialized)
        {
            if (finalPosition == Double.MAX_VALUE)
            {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            }
            if (dampingRatio > 1)
            { // over damped
                dampedRootPositive =
                        ((-dampingRatio * naturalFrequency)
                                + (naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1)));
                dampedRootNegative =
                        ((-dampingRatio * naturalFrequency)
                                - (naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1)));
            }
            else if (dampingRatio >= 0 && dampingRatio < 1)
            { // under damped;
                dampedFrequency = naturalFrequency * Math.sqrt(1 - dampingRatio * dampingRatio);
            }
            initialized = true;
        }
        // timeElapsed is in milliseconds; 16 gives a deltaT of 0.016 s.
        final double deltaT = timeElapsed / 1000.0; // convert to seconds

        // Solving around finalPosition puts the rest point at 0, so every formula below decays
        // displacement toward 0. Example: position 0 with a target of 100 gives a displacement of
        // -100.
        final double displacement = lastPosition - finalPosition;
        final double currentVelocity;
        final double currentPosition;
        if (dampingRatio > 1)
        {
            // Over damped
            final double coeffA =
                    displacement - ((dampedRootNegative * displacement - lastVelocity)
                            / (dampedRootNegative - dampedRootPositive));
            final double coeffB =
                    (dampedRootNegative * displacement - lastVelocity)
                            / (dampedRootNegative - dampedRootPositive);
            currentPosition =
                    (coeffA * Math.pow(Math.E, dampedRootNegative * deltaT)
                            + (coeffB * Math.pow(Math.E, dampedRootPositive * deltaT)));
            currentVelocity =
                    coeffA * dampedRootNegative * Math.pow(Math.E, dampedRootNegative * deltaT)
                            + (coeffB * dampedRootPositive * Math.pow(Math.E, dampedRootPositive * deltaT));

        }
        else if (dampingRatio == 1)
        {
            // Critically damped
            final double coeffA =
                    displacement;
            // Critical damping: x(t) = (A + Bt)e^(-ωt), where A is the displacement and B makes
            // the velocity at t = 0 equal lastVelocity.
            final double coeffB = lastVelocity + naturalFrequency * displacement;
            currentPosition =
                    (coeffA + (coeffB * deltaT)) * Math.pow(Math.E, -naturalFrequency * deltaT);
            currentVelocity =
                    -naturalFrequency
                            * (coeffA + coeffB * deltaT)
                            * Math.pow(Math.E, -naturalFrequency * deltaT)
                            + (Math.pow(Math.E, -naturalFrequency * deltaT) * (coeffB));

        }
        else // below damped (dampingRatio < 1)
        {
            final double coeffA =
                    displacement;
            // B = (v + ζωA) / ωd makes the velocity formula equal lastVelocity at t = 0. Example
            // with the defaults, a displacement of -100 and velocity 0: B = (0.5 * 38.73 * -100) /
            // 33.54 ≈ -57.7.
            final double coeffB =
                    (lastVelocity + (dampingRatio * naturalFrequency * displacement))
                            / dampedFrequency;
            // At deltaT = 0 the cosine is 1 and the sine is 0, so the result equals the
            // displacement. The exponential factor shrinks the oscillation as time passes.
            currentPosition =
                    ((coeffA * Math.cos(dampedFrequency * deltaT)
                            + (coeffB * Math.sin(dampedFrequency * deltaT)))
                            * Math.pow(Math.E, -dampingRatio * naturalFrequency * deltaT));
            currentVelocity =
                    -dampingRatio
                            * naturalFrequency
                            * (Math.pow(Math.E, -dampingRatio * naturalFrequency * deltaT))
                            * (coeffA * Math.cos(dampedFrequency * deltaT)
                            + (coeffB * Math.sin(dampedFrequency * deltaT)))
                            + Math.pow(Math.E, -dampingRatio * naturalFrequency * deltaT)
                            * (-dampedFrequency * coeffA * Math.sin(dampedFrequency * deltaT)
                            + (dampedFrequency * coeffB * Math.cos(dampedFrequency * deltaT)));
        }

        // Shifts back to absolute coordinates; in the example, -100 at t = 0 becomes 0 again.
        lastPosition = currentPosition + finalPosition;
        lastVelocity = currentVelocity;

        // output is the same object on every call, so a caller that keeps a result must copy its
        // values before the next step.
        output.value = (float) lastPosition;
        output.velocity = (float) lastVelocity;
        return output;

    }
}
