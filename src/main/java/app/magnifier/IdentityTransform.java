/*
 * Transform whose get hands back the value it receives, with no conversion.
 */
package app.magnifier;

import app.util.Transform;

class IdentityTransform extends Transform
{
   private final TreeBuilder builder;

    IdentityTransform(TreeBuilder builder)
    {
        this.builder = builder;
    }

    public Object get(Object value)
    {
        return value;
    }

}
