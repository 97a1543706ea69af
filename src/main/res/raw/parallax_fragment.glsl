precision mediump float;
uniform sampler2D u_Texture;
uniform sampler2D u_DepthMap;
uniform vec2 u_Offset;
uniform float u_Shadow;
uniform float u_Highlight;
uniform float u_Strength;
uniform float u_LumMin;
uniform float u_LumRange;
varying vec2 v_TexCoord;
void main() {
    float depth = texture2D(u_DepthMap, v_TexCoord).r;
    depth = clamp((depth - u_LumMin) / max(u_LumRange, 0.0001), 0.0, 1.0);
    vec2 uv = clamp(v_TexCoord + u_Offset * (depth - 0.5) * u_Strength, 0.0, 1.0);
    vec4 color = texture2D(u_Texture, uv);
    float light = mix(1.0 - u_Shadow, 1.0 + u_Highlight, depth);
    gl_FragColor = vec4(color.rgb * light, color.a);
}
