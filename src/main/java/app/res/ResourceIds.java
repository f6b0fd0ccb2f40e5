/*
 * Holds two kinds of fixed integer data: a long run of int constants, and a set of int arrays that
 * are filled once in the static initializer. The constants are compile-time constants, so the
 * compiler copies their values into any class that uses them. Reading them never loads or
 * initializes this class. The arrays are blank finals, each assigned exactly once during class
 * initialization. The first read of any array field triggers that initialization, so every array
 * is already filled before a caller sees it. There are no methods, so callers only read fields and
 * no call order applies.
 */
package app.res;

/**
 * Declared abstract and with no constructor, so it cannot be created with new. Every member is
 * static, so callers use the class name and never need an instance.
 */
public abstract class ResourceIds
{
  /**
   * Blank final array, declared apart from the other arrays but assigned in the same static
   * initializer as them. The compiler requires exactly one assignment there, so dropping or
   * repeating that assignment is a compile error.
   */
  public static final int[] STYLEABLE_A;
  /**
   * Each ATTR constant is a static final int set from a literal, so it is a constant variable.
   * Callers compiled against an older value keep that value until they are recompiled. Every value
   * in this run lies between 0 and 73 inclusive, and many values repeat across different names.
   */
  public static final int ATTR_A0 = 9;
  public static final int ATTR_A1 = 11;
  /**
   * Same value as ATTR_A0 (both 9). The two names are interchangeable as numbers, but a switch
   * that used both as case labels would not compile because of the duplicate label.
   */
  public static final int ATTR_A6 = 9;
  public static final int ATTR_A7 = 17;
  public static final int ATTR_A8 = 19;
  public static final int ATTR_A9 = 27;
  /**
   * ATTR_Aa and ATTR_B4 are both 1. Values are unique neither within this class nor across
   * letters, so never infer identity from equality.
   */
  public static final int ATTR_Aa = 1;
  public static final int ATTR_B0 = 10;
  public static final int ATTR_B1 = 12;
  public static final int ATTR_B3 = 3;
  public static final int ATTR_B4 = 1;
  /**
   * 0 is the most common value in the run; ATTR_B5, ATTR_F5, ATTR_F6, ATTR_G, ATTR_J8 and many
   * others share it. A zero here is a real value, not a marker for "unset".
   */
  public static final int ATTR_B5 = 0;
  public static final int ATTR_B6 = 10;
  public static final int ATTR_B7 = 18;
  public static final int ATTR_B8 = 20;
  public static final int ATTR_B9 = 28;
  public static final int ATTR_Ba = 2;
  public static final int ATTR_C0 = 11;
  public static final int ATTR_C1 = 13;
  public static final int ATTR_C3 = 4;
  public static final int ATTR_C4 = 2;
  public static final int ATTR_C5 = 1;
  public static final int ATTR_C6 = 11;
  public static final int ATTR_C7 = 19;
  public static final int ATTR_C8 = 21;
  public static final int ATTR_C9 = 29;
  public static final int ATTR_Ca = 3;
  public static final int ATTR_D0 = 12;
  public static final int ATTR_D1 = 14;
  public static final int ATTR_D3 = 5;
  public static final int ATTR_D4 = 3;
  public static final int ATTR_D5 = 2;
  public static final int ATTR_D6 = 12;
  public static final int ATTR_D7 = 20;
  public static final int ATTR_D8 = 22;
  public static final int ATTR_D9 = 30;
  public static final int ATTR_Da = 4;
  public static final int ATTR_E0 = 13;
  public static final int ATTR_E1 = 15;
  public static final int ATTR_E4 = 4;
  public static final int ATTR_E7 = 21;
  public static final int ATTR_E8 = 23;
  public static final int ATTR_E9 = 31;
  public static final int ATTR_Ea = 5;
  public static final int ATTR_F0 = 14;
  public static final int ATTR_F1 = 16;
  public static final int ATTR_F4 = 5;
  /**
   * ATTR_F5 and ATTR_F6 are both 0. Editing one leaves the other unchanged, since each constant is
   * inlined separately at its use sites.
   */
  public static final int ATTR_F5 = 0;
  public static final int ATTR_F6 = 0;
  public static final int ATTR_F7 = 22;
  public static final int ATTR_F8 = 24;
  public static final int ATTR_F9 = 32;
  public static final int ATTR_Fa = 6;
  /**
   * The single-letter names ATTR_G through ATTR_Z count upward from 0 to 19 in steps of one, in
   * declaration order: G is 0, H is 1, and Z is 19.
   */
  public static final int ATTR_G = 0;
  public static final int ATTR_G0 = 15;
  public static final int ATTR_G1 = 17;
  public static final int ATTR_G4 = 7;
  public static final int ATTR_G5 = 1;
  public static final int ATTR_G6 = 3;
  public static final int ATTR_G7 = 23;
  public static final int ATTR_G8 = 25;
  public static final int ATTR_G9 = 33;
  public static final int ATTR_Ga = 7;
  public static final int ATTR_H = 1;
  public static final int ATTR_H0 = 16;
  public static final int ATTR_H1 = 18;
  public static final int ATTR_H4 = 8;
  public static final int ATTR_H5 = 2;
  public static final int ATTR_H6 = 4;
  public static final int ATTR_H7 = 24;
  public static final int ATTR_H8 = 26;
  public static final int ATTR_H9 = 34;
  public static final int ATTR_I = 2;
  public static final int ATTR_I1 = 19;
  public static final int ATTR_I4 = 9;
  public static final int ATTR_I6 = 7;
  public static final int ATTR_I9 = 35;
  public static final int ATTR_J = 3;
  public static final int ATTR_J1 = 20;
  public static final int ATTR_J4 = 10;
  public static final int ATTR_J6 = 8;
  /**
   * ATTR_J8 drops back to 0 after ATTR_J6 is 8. Neighbouring declarations do not imply
   * neighbouring values.
   */
  public static final int ATTR_J8 = 0;
  public static final int ATTR_J9 = 36;
  public static final int ATTR_K = 4;
  public static final int ATTR_K0 = 0;
  public static final int ATTR_K1 = 21;
  public static final int ATTR_K5 = 0;
  public static final int ATTR_K6 = 9;
  public static final int ATTR_K7 = 0;
  public static final int ATTR_K8 = 1;
  public static final int ATTR_K9 = 37;
  public static final int ATTR_L = 5;
  public static final int ATTR_L0 = 1;
  public static final int ATTR_L1 = 22;
  public static final int ATTR_L2 = 0;
  public static final int ATTR_L4 = 0;
  public static final int ATTR_L5 = 1;
  public static final int ATTR_L6 = 10;
  public static final int ATTR_L7 = 1;
  public static final int ATTR_L8 = 2;
  public static final int ATTR_L9 = 38;
  /**
   * The ATTR_LC_ group starts here and follows the same pattern. Each constant is an independent
   * literal, and adjacent names such as ATTR_LC_a0 (20) and ATTR_LC_a1 (16) have unrelated values.
   */
  public static final int ATTR_LC_a0 = 20;
  public static final int ATTR_LC_a1 = 16;
  public static final int ATTR_LC_a2 = 37;
  public static final int ATTR_LC_a3 = 5;
  public static final int ATTR_LC_a5 = 4;
  public static final int ATTR_LC_a7 = 8;
  public static final int ATTR_LC_a9 = 1;
  /**
   * ATTR_LC_aa is 53. ATTR_LC_ba through ATTR_LC_ia continue from it by one each, reaching 61.
   */
  public static final int ATTR_LC_aa = 53;
  public static final int ATTR_LC_b0 = 21;
  public static final int ATTR_LC_b1 = 17;
  public static final int ATTR_LC_b2 = 39;
  public static final int ATTR_LC_b3 = 6;
  public static final int ATTR_LC_b4 = 0;
  public static final int ATTR_LC_b5 = 5;
  public static final int ATTR_LC_b7 = 9;
  public static final int ATTR_LC_b8 = 0;
  public static final int ATTR_LC_b9 = 2;
  public static final int ATTR_LC_ba = 54;
  public static final int ATTR_LC_c0 = 22;
  public static final int ATTR_LC_c1 = 18;
  public static final int ATTR_LC_c2 = 40;
  public static final int ATTR_LC_c3 = 7;
  public static final int ATTR_LC_c4 = 1;
  public static final int ATTR_LC_c5 = 6;
  public static final int ATTR_LC_c9 = 3;
  public static final int ATTR_LC_ca = 55;
  public static final int ATTR_LC_d0 = 23;
  public static final int ATTR_LC_d1 = 19;
  public static final int ATTR_LC_d2 = 41;
  public static final int ATTR_LC_d3 = 8;
  public static final int ATTR_LC_d4 = 2;
  public static final int ATTR_LC_d5 = 7;
  public static final int ATTR_LC_d8 = 0;
  public static final int ATTR_LC_d9 = 4;
  public static final int ATTR_LC_da = 56;
  public static final int ATTR_LC_e0 = 24;
  public static final int ATTR_LC_e1 = 20;
  public static final int ATTR_LC_e3 = 9;
  public static final int ATTR_LC_e4 = 3;
  public static final int ATTR_LC_e5 = 11;
  public static final int ATTR_LC_e7 = 2;
  public static final int ATTR_LC_e8 = 1;
  public static final int ATTR_LC_e9 = 5;
  public static final int ATTR_LC_ea = 57;
  public static final int ATTR_LC_f0 = 25;
  public static final int ATTR_LC_f1 = 21;
  public static final int ATTR_LC_f2 = 0;
  public static final int ATTR_LC_f3 = 10;
  public static final int ATTR_LC_f4 = 4;
  public static final int ATTR_LC_f5 = 12;
  public static final int ATTR_LC_f7 = 3;
  public static final int ATTR_LC_f8 = 2;
  public static final int ATTR_LC_f9 = 6;
  public static final int ATTR_LC_fa = 58;
  public static final int ATTR_LC_g0 = 26;
  public static final int ATTR_LC_g1 = 23;
  public static final int ATTR_LC_g2 = 1;
  public static final int ATTR_LC_g3 = 11;
  public static final int ATTR_LC_g4 = 5;
  public static final int ATTR_LC_g7 = 4;
  public static final int ATTR_LC_g9 = 7;
  public static final int ATTR_LC_ga = 59;
  public static final int ATTR_LC_h2 = 2;
  public static final int ATTR_LC_h3 = 12;
  public static final int ATTR_LC_h4 = 6;
  public static final int ATTR_LC_h5 = 0;
  public static final int ATTR_LC_h7 = 5;
  public static final int ATTR_LC_h8 = 0;
  public static final int ATTR_LC_h9 = 8;
  public static final int ATTR_LC_ha = 60;
  public static final int ATTR_LC_i0 = 1;
  public static final int ATTR_LC_i2 = 3;
  public static final int ATTR_LC_i3 = 15;
  public static final int ATTR_LC_i4 = 7;
  public static final int ATTR_LC_i5 = 1;
  public static final int ATTR_LC_i6 = 0;
  public static final int ATTR_LC_i7 = 6;
  public static final int ATTR_LC_i8 = 1;
  public static final int ATTR_LC_i9 = 9;
  public static final int ATTR_LC_ia = 61;
  public static final int ATTR_LC_j0 = 2;
  public static final int ATTR_LC_j2 = 4;
  public static final int ATTR_LC_j3 = 16;
  public static final int ATTR_LC_j4 = 8;
  public static final int ATTR_LC_j5 = 2;
  public static final int ATTR_LC_j8 = 2;
  public static final int ATTR_LC_j9 = 10;
  /**
   * ATTR_LC_ja is 64, not 62, so the run that ended at 61 skips 62 and 63. ATTR_LC_ka through
   * ATTR_LC_sa then continue from 65 up to 73.
   */
  public static final int ATTR_LC_ja = 64;
  public static final int ATTR_LC_k0 = 3;
  public static final int ATTR_LC_k1 = 3;
  public static final int ATTR_LC_k2 = 5;
  public static final int ATTR_LC_k4 = 9;
  public static final int ATTR_LC_k5 = 3;
  public static final int ATTR_LC_k7 = 0;
  public static final int ATTR_LC_k8 = 3;
  public static final int ATTR_LC_k9 = 11;
  public static final int ATTR_LC_ka = 65;
  public static final int ATTR_LC_l = 0;
  public static final int ATTR_LC_l0 = 4;
  public static final int ATTR_LC_l2 = 6;
  public static final int ATTR_LC_l3 = 0;
  public static final int ATTR_LC_l4 = 10;
  public static final int ATTR_LC_l5 = 4;
  public static final int ATTR_LC_l7 = 2;
  public static final int ATTR_LC_l8 = 4;
  public static final int ATTR_LC_l9 = 12;
  public static final int ATTR_LC_la = 66;
  public static final int ATTR_LC_m = 1;
  public static final int ATTR_LC_m0 = 5;
  public static final int ATTR_LC_m1 = 0;
  public static final int ATTR_LC_m4 = 11;
  public static final int ATTR_LC_m5 = 6;
  public static final int ATTR_LC_m6 = 0;
  public static final int ATTR_LC_m7 = 3;
  public static final int ATTR_LC_m8 = 5;
  public static final int ATTR_LC_m9 = 13;
  public static final int ATTR_LC_ma = 67;
  public static final int ATTR_LC_n = 2;
  public static final int ATTR_LC_n0 = 6;
  public static final int ATTR_LC_n2 = 0;
  public static final int ATTR_LC_n3 = 3;
  public static final int ATTR_LC_n4 = 12;
  public static final int ATTR_LC_n5 = 7;
  public static final int ATTR_LC_n7 = 4;
  public static final int ATTR_LC_n8 = 6;
  public static final int ATTR_LC_n9 = 14;
  public static final int ATTR_LC_na = 68;
  public static final int ATTR_LC_o = 3;
  public static final int ATTR_LC_o0 = 7;
  public static final int ATTR_LC_o2 = 1;
  public static final int ATTR_LC_o3 = 5;
  public static final int ATTR_LC_o4 = 13;
  public static final int ATTR_LC_o5 = 8;
  public static final int ATTR_LC_o7 = 5;
  public static final int ATTR_LC_o8 = 7;
  public static final int ATTR_LC_o9 = 15;
  public static final int ATTR_LC_oa = 69;
  public static final int ATTR_LC_p = 4;
  public static final int ATTR_LC_p0 = 8;
  public static final int ATTR_LC_p1 = 0;
  public static final int ATTR_LC_p2 = 2;
  public static final int ATTR_LC_p4 = 14;
  public static final int ATTR_LC_p5 = 9;
  public static final int ATTR_LC_p6 = 0;
  public static final int ATTR_LC_p7 = 6;
  public static final int ATTR_LC_p8 = 8;
  public static final int ATTR_LC_p9 = 16;
  public static final int ATTR_LC_pa = 70;
  public static final int ATTR_LC_q = 5;
  public static final int ATTR_LC_q1 = 1;
  public static final int ATTR_LC_q4 = 15;
  public static final int ATTR_LC_q5 = 10;
  public static final int ATTR_LC_q7 = 7;
  public static final int ATTR_LC_q8 = 9;
  public static final int ATTR_LC_q9 = 17;
  public static final int ATTR_LC_qa = 71;
  public static final int ATTR_LC_r = 6;
  public static final int ATTR_LC_r0 = 0;
  public static final int ATTR_LC_r1 = 2;
  public static final int ATTR_LC_r2 = 0;
  public static final int ATTR_LC_r4 = 16;
  public static final int ATTR_LC_r6 = 0;
  public static final int ATTR_LC_r7 = 8;
  public static final int ATTR_LC_r8 = 10;
  public static final int ATTR_LC_r9 = 18;
  public static final int ATTR_LC_ra = 72;
  public static final int ATTR_LC_s = 7;
  public static final int ATTR_LC_s0 = 1;
  public static final int ATTR_LC_s1 = 3;
  public static final int ATTR_LC_s2 = 1;
  public static final int ATTR_LC_s3 = 0;
  public static final int ATTR_LC_s4 = 19;
  public static final int ATTR_LC_s6 = 1;
  public static final int ATTR_LC_s7 = 9;
  public static final int ATTR_LC_s8 = 11;
  public static final int ATTR_LC_s9 = 19;
  /**
   * ATTR_LC_sa is 73, the largest value among all ATTR constants.
   */
  public static final int ATTR_LC_sa = 73;
  public static final int ATTR_LC_t = 8;
  public static final int ATTR_LC_t0 = 2;
  public static final int ATTR_LC_t1 = 4;
  public static final int ATTR_LC_t3 = 1;
  public static final int ATTR_LC_t4 = 20;
  public static final int ATTR_LC_t6 = 2;
  public static final int ATTR_LC_t7 = 10;
  public static final int ATTR_LC_t8 = 12;
  public static final int ATTR_LC_t9 = 20;
  public static final int ATTR_LC_u0 = 3;
  public static final int ATTR_LC_u1 = 5;
  public static final int ATTR_LC_u2 = 0;
  public static final int ATTR_LC_u3 = 2;
  public static final int ATTR_LC_u4 = 21;
  public static final int ATTR_LC_u5 = 0;
  public static final int ATTR_LC_u6 = 3;
  public static final int ATTR_LC_u7 = 11;
  public static final int ATTR_LC_u8 = 13;
  public static final int ATTR_LC_u9 = 21;
  /**
   * ATTR_LC_ua is 0, then ATTR_LC_va is 1 and ATTR_LC_wa is 2. This restarts at zero rather than
   * continuing past 73.
   */
  public static final int ATTR_LC_ua = 0;
  public static final int ATTR_LC_v0 = 4;
  public static final int ATTR_LC_v1 = 6;
  public static final int ATTR_LC_v2 = 1;
  public static final int ATTR_LC_v5 = 1;
  public static final int ATTR_LC_v6 = 4;
  public static final int ATTR_LC_v7 = 12;
  public static final int ATTR_LC_v8 = 14;
  public static final int ATTR_LC_v9 = 22;
  public static final int ATTR_LC_va = 1;
  public static final int ATTR_LC_w = 0;
  public static final int ATTR_LC_w0 = 5;
  public static final int ATTR_LC_w1 = 7;
  public static final int ATTR_LC_w2 = 2;
  public static final int ATTR_LC_w4 = 0;
  public static final int ATTR_LC_w6 = 5;
  public static final int ATTR_LC_w7 = 13;
  public static final int ATTR_LC_w8 = 15;
  public static final int ATTR_LC_w9 = 23;
  public static final int ATTR_LC_wa = 2;
  public static final int ATTR_LC_x = 1;
  public static final int ATTR_LC_x0 = 6;
  public static final int ATTR_LC_x1 = 8;
  public static final int ATTR_LC_x4 = 1;
  public static final int ATTR_LC_x5 = 0;
  public static final int ATTR_LC_x6 = 6;
  public static final int ATTR_LC_x7 = 14;
  public static final int ATTR_LC_x8 = 16;
  public static final int ATTR_LC_x9 = 24;
  public static final int ATTR_LC_y = 2;
  public static final int ATTR_LC_y0 = 7;
  public static final int ATTR_LC_y1 = 9;
  public static final int ATTR_LC_y4 = 2;
  public static final int ATTR_LC_y5 = 1;
  public static final int ATTR_LC_y6 = 7;
  public static final int ATTR_LC_y7 = 15;
  public static final int ATTR_LC_y8 = 17;
  public static final int ATTR_LC_y9 = 25;
  public static final int ATTR_LC_z0 = 8;
  public static final int ATTR_LC_z1 = 10;
  public static final int ATTR_LC_z4 = 3;
  public static final int ATTR_LC_z6 = 8;
  public static final int ATTR_LC_z7 = 16;
  public static final int ATTR_LC_z8 = 18;
  public static final int ATTR_LC_z9 = 26;
  public static final int ATTR_LC_za = 0;
  /**
   * ATTR_M at 6 carries on the single-letter sequence (ATTR_L is 5, ATTR_N is 7). The
   * digit-suffixed names in between keep their own values.
   */
  public static final int ATTR_M = 6;
  public static final int ATTR_M0 = 2;
  public static final int ATTR_M1 = 23;
  public static final int ATTR_M2 = 2;
  public static final int ATTR_M4 = 1;
  public static final int ATTR_M5 = 2;
  public static final int ATTR_M6 = 11;
  public static final int ATTR_M7 = 2;
  public static final int ATTR_M8 = 3;
  public static final int ATTR_M9 = 39;
  public static final int ATTR_N = 7;
  public static final int ATTR_N0 = 3;
  public static final int ATTR_N1 = 24;
  public static final int ATTR_N2 = 3;
  /**
   * ATTR_N3 is 0 and ATTR_O3 is 1. These mark the start of the values for the names ending in 3
   * that are declared from here on.
   */
  public static final int ATTR_N3 = 0;
  public static final int ATTR_N4 = 2;
  public static final int ATTR_N5 = 3;
  public static final int ATTR_N6 = 16;
  public static final int ATTR_N7 = 3;
  public static final int ATTR_N8 = 4;
  public static final int ATTR_N9 = 40;
  public static final int ATTR_O = 8;
  public static final int ATTR_O0 = 4;
  public static final int ATTR_O1 = 25;
  public static final int ATTR_O2 = 4;
  public static final int ATTR_O3 = 1;
  public static final int ATTR_O4 = 3;
  public static final int ATTR_O5 = 4;
  public static final int ATTR_O6 = 17;
  public static final int ATTR_O7 = 4;
  public static final int ATTR_O8 = 5;
  public static final int ATTR_O9 = 41;
  public static final int ATTR_P = 9;
  public static final int ATTR_P0 = 5;
  public static final int ATTR_P1 = 26;
  public static final int ATTR_P2 = 5;
  public static final int ATTR_P4 = 4;
  public static final int ATTR_P6 = 24;
  public static final int ATTR_P7 = 5;
  public static final int ATTR_P8 = 6;
  public static final int ATTR_P9 = 42;
  public static final int ATTR_Q = 10;
  public static final int ATTR_Q0 = 6;
  public static final int ATTR_Q1 = 27;
  public static final int ATTR_Q2 = 6;
  public static final int ATTR_Q4 = 5;
  public static final int ATTR_Q6 = 27;
  public static final int ATTR_Q7 = 6;
  public static final int ATTR_Q8 = 7;
  public static final int ATTR_Q9 = 43;
  public static final int ATTR_R = 11;
  public static final int ATTR_R0 = 7;
  public static final int ATTR_R1 = 28;
  public static final int ATTR_R4 = 6;
  public static final int ATTR_R7 = 7;
  public static final int ATTR_R8 = 8;
  public static final int ATTR_R9 = 44;
  public static final int ATTR_S = 12;
  public static final int ATTR_S0 = 8;
  public static final int ATTR_S1 = 29;
  public static final int ATTR_S2 = 0;
  public static final int ATTR_S4 = 7;
  public static final int ATTR_S6 = 0;
  public static final int ATTR_S7 = 8;
  public static final int ATTR_S8 = 9;
  public static final int ATTR_S9 = 45;
  public static final int ATTR_T = 13;
  public static final int ATTR_T0 = 9;
  public static final int ATTR_T1 = 30;
  public static final int ATTR_T2 = 1;
  public static final int ATTR_T3 = 0;
  public static final int ATTR_T4 = 8;
  public static final int ATTR_T6 = 1;
  public static final int ATTR_T7 = 9;
  public static final int ATTR_T8 = 10;
  public static final int ATTR_T9 = 46;
  public static final int ATTR_U = 14;
  public static final int ATTR_U0 = 10;
  public static final int ATTR_U1 = 31;
  public static final int ATTR_U3 = 1;
  public static final int ATTR_U4 = 9;
  public static final int ATTR_U6 = 2;
  public static final int ATTR_U8 = 12;
  public static final int ATTR_U9 = 47;
  public static final int ATTR_V = 15;
  public static final int ATTR_V0 = 11;
  public static final int ATTR_V1 = 32;
  public static final int ATTR_V2 = 0;
  public static final int ATTR_V3 = 2;
  public static final int ATTR_V6 = 3;
  public static final int ATTR_V8 = 14;
  public static final int ATTR_V9 = 48;
  public static final int ATTR_W = 16;
  public static final int ATTR_W0 = 12;
  public static final int ATTR_W1 = 33;
  public static final int ATTR_W2 = 1;
  public static final int ATTR_W3 = 3;
  public static final int ATTR_W4 = 0;
  public static final int ATTR_W6 = 4;
  public static final int ATTR_W9 = 49;
  public static final int ATTR_X = 17;
  public static final int ATTR_X0 = 13;
  public static final int ATTR_X1 = 34;
  public static final int ATTR_X2 = 2;
  public static final int ATTR_X3 = 4;
  public static final int ATTR_X4 = 1;
  public static final int ATTR_X6 = 5;
  public static final int ATTR_X8 = 0;
  public static final int ATTR_X9 = 50;
  public static final int ATTR_Y = 18;
  public static final int ATTR_Y0 = 14;
  public static final int ATTR_Y1 = 35;
  public static final int ATTR_Y2 = 3;
  public static final int ATTR_Y3 = 5;
  public static final int ATTR_Y4 = 2;
  public static final int ATTR_Y6 = 6;
  public static final int ATTR_Y9 = 51;
  public static final int ATTR_Z = 19;
  public static final int ATTR_Z0 = 15;
  public static final int ATTR_Z1 = 36;
  public static final int ATTR_Z2 = 4;
  public static final int ATTR_Z3 = 6;
  public static final int ATTR_Z4 = 3;
  public static final int ATTR_Z6 = 7;
  /**
   * ATTR_Z8 is 0, which closes the constant run. The array fields below are declared with no
   * initializer.
   */
  public static final int ATTR_Z8 = 0;
  public static final int ATTR_Z9 = 52;
  /**
   * The array references are final but their elements are not. Any code holding one of these
   * arrays can overwrite entries, and the change is seen by every other reader of the same field,
   * since all of them share one array object.
   */
  public static final int[] STYLEABLE_A2;
  public static final int[] STYLEABLE_A3;
  public static final int[] STYLEABLE_A4;
  public static final int[] STYLEABLE_A5;
  public static final int[] STYLEABLE_B;
  public static final int[] STYLEABLE_B2;
  public static final int[] STYLEABLE_C;
  public static final int[] STYLEABLE_C2;
  public static final int[] STYLEABLE_D;
  public static final int[] STYLEABLE_D2;
  public static final int[] STYLEABLE_E;
  public static final int[] STYLEABLE_E2;
  public static final int[] STYLEABLE_E3;
  public static final int[] STYLEABLE_E5;
  public static final int[] STYLEABLE_E6;
  public static final int[] STYLEABLE_F;
  public static final int[] STYLEABLE_F2;
  public static final int[] STYLEABLE_F3;
  public static final int[] STYLEABLE_G2;
  public static final int[] STYLEABLE_G3;
  public static final int[] STYLEABLE_H2;
  public static final int[] STYLEABLE_H3;
  public static final int[] STYLEABLE_Ha;
  public static final int[] STYLEABLE_I0;
  public static final int[] STYLEABLE_I2;
  public static final int[] STYLEABLE_I3;
  public static final int[] STYLEABLE_I5;
  public static final int[] STYLEABLE_I7;
  public static final int[] STYLEABLE_I8;
  public static final int[] STYLEABLE_Ia;
  public static final int[] STYLEABLE_J0;
  public static final int[] STYLEABLE_J2;
  public static final int[] STYLEABLE_J3;
  public static final int[] STYLEABLE_J5;
  public static final int[] STYLEABLE_J7;
  public static final int[] STYLEABLE_Ja;
  public static final int[] STYLEABLE_K2;
  public static final int[] STYLEABLE_K3;
  public static final int[] STYLEABLE_K4;
  public static final int[] STYLEABLE_Ka;
  public static final int[] STYLEABLE_L3;
  public static final int[] STYLEABLE_La;
  public static final int[] STYLEABLE_M3;
  public static final int[] STYLEABLE_Ma;
  public static final int[] STYLEABLE_Na;
  public static final int[] STYLEABLE_P3;
  public static final int[] STYLEABLE_P5;
  public static final int[] STYLEABLE_Q3;
  public static final int[] STYLEABLE_Q5;
  public static final int[] STYLEABLE_R2;
  public static final int[] STYLEABLE_R3;
  public static final int[] STYLEABLE_R5;
  public static final int[] STYLEABLE_R6;
  public static final int[] STYLEABLE_S3;
  public static final int[] STYLEABLE_S5;
  public static final int[] STYLEABLE_T5;
  public static final int[] STYLEABLE_U2;
  public static final int[] STYLEABLE_U5;
  public static final int[] STYLEABLE_U7;
  public static final int[] STYLEABLE_V4;
  public static final int[] STYLEABLE_V5;
  public static final int[] STYLEABLE_V7;
  public static final int[] STYLEABLE_W5;
  public static final int[] STYLEABLE_W7;
  public static final int[] STYLEABLE_W8;
  public static final int[] STYLEABLE_X5;
  public static final int[] STYLEABLE_X7;
  public static final int[] STYLEABLE_Y5;
  public static final int[] STYLEABLE_Y7;
  public static final int[] STYLEABLE_Y8;
  public static final int[] STYLEABLE_Z5;
  public static final int[] STYLEABLE_Z7;
  /**
   * Lowercase and uppercase array names are distinct fields. For example, STYLEABLE_a and
   * STYLEABLE_A are separate arrays with different contents and lengths (29 and 4).
   */
  public static final int[] STYLEABLE_a;
  public static final int[] STYLEABLE_a4;
  public static final int[] STYLEABLE_a6;
  public static final int[] STYLEABLE_a8;
  public static final int[] STYLEABLE_b;
  public static final int[] STYLEABLE_b6;
  public static final int[] STYLEABLE_c;
  public static final int[] STYLEABLE_c6;
  public static final int[] STYLEABLE_c7;
  public static final int[] STYLEABLE_c8;
  public static final int[] STYLEABLE_d;
  public static final int[] STYLEABLE_d6;
  public static final int[] STYLEABLE_d7;
  public static final int[] STYLEABLE_e;
  public static final int[] STYLEABLE_e2;
  public static final int[] STYLEABLE_e6;
  public static final int[] STYLEABLE_f;
  public static final int[] STYLEABLE_f6;
  public static final int[] STYLEABLE_g;
  public static final int[] STYLEABLE_g5;
  public static final int[] STYLEABLE_g6;
  public static final int[] STYLEABLE_g8;
  public static final int[] STYLEABLE_h;
  public static final int[] STYLEABLE_h0;
  public static final int[] STYLEABLE_h1;
  public static final int[] STYLEABLE_h6;
  public static final int[] STYLEABLE_i;
  public static final int[] STYLEABLE_i1;
  public static final int[] STYLEABLE_j;
  public static final int[] STYLEABLE_j1;
  public static final int[] STYLEABLE_j6;
  public static final int[] STYLEABLE_j7;
  public static final int[] STYLEABLE_k;
  public static final int[] STYLEABLE_k3;
  public static final int[] STYLEABLE_k6;
  public static final int[] STYLEABLE_l1;
  public static final int[] STYLEABLE_l6;
  public static final int[] STYLEABLE_m2;
  public static final int[] STYLEABLE_m3;
  public static final int[] STYLEABLE_n1;
  public static final int[] STYLEABLE_n6;
  public static final int[] STYLEABLE_o1;
  public static final int[] STYLEABLE_o6;
  public static final int[] STYLEABLE_p3;
  public static final int[] STYLEABLE_q0;
  public static final int[] STYLEABLE_q2;
  public static final int[] STYLEABLE_q3;
  public static final int[] STYLEABLE_q6;
  public static final int[] STYLEABLE_r3;
  public static final int[] STYLEABLE_r5;
  public static final int[] STYLEABLE_s5;
  public static final int[] STYLEABLE_t2;
  public static final int[] STYLEABLE_t5;
  public static final int[] STYLEABLE_ta;
  public static final int[] STYLEABLE_u;
  public static final int[] STYLEABLE_v;
  public static final int[] STYLEABLE_v3;
  public static final int[] STYLEABLE_v4;
  public static final int[] STYLEABLE_w3;
  public static final int[] STYLEABLE_w5;
  public static final int[] STYLEABLE_x2;
  public static final int[] STYLEABLE_x3;
  public static final int[] STYLEABLE_xa;
  public static final int[] STYLEABLE_y2;
  public static final int[] STYLEABLE_y3;
  public static final int[] STYLEABLE_ya;
  public static final int[] STYLEABLE_z;
  public static final int[] STYLEABLE_z2;
  public static final int[] STYLEABLE_z3;
  public static final int[] STYLEABLE_z5;

  static {
    // 29 entries in ascending order. Five of them (2130968656, 2130968663, 2130969190, 2130969809,
    // 2130969973) also appear in STYLEABLE_e. The run 2130968927 to 2130968932 also appears in
    // STYLEABLE_xa. Keep the order when editing, because inserting one value shifts the position
    // of every later entry.
    STYLEABLE_a = new int[] { 2130968656, 2130968663, 2130968664, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968975, 2130969004, 2130969005, 2130969039, 2130969190, 2130969198, 2130969204, 2130969205, 2130969209, 2130969229, 2130969255, 2130969394, 2130969555, 2130969623, 2130969642, 2130969643, 2130969805, 2130969809, 2130969956, 2130969973 };
    // One entry, 16842931. The same value is also the first entry of STYLEABLE_G2, STYLEABLE_L3
    // and STYLEABLE_b6, and each of those is a separate array object.
    STYLEABLE_b = new int[] { 16842931 };
    // One entry, 16843071, which is also the first entry of STYLEABLE_j1. Valid index is 0 only;
    // index 1 throws ArrayIndexOutOfBoundsException.
    STYLEABLE_c = new int[] { 16843071 };
    // Empty array of length 0, like STYLEABLE_z. A loop over it runs zero times, and any indexed
    // read throws ArrayIndexOutOfBoundsException.
    STYLEABLE_d = new int[0];
    // Six ascending entries. Every entry except 2130968842 is also in STYLEABLE_a.
    STYLEABLE_e = new int[] { 2130968656, 2130968663, 2130968842, 2130969190, 2130969809, 2130969973 };
    STYLEABLE_f = new int[] { 2130969074, 2130969235 };
    // Eight entries. The first one, 16842994, is smaller than the rest and also appears in
    // STYLEABLE_c8 and STYLEABLE_Na.
    STYLEABLE_g = new int[] { 16842994, 2130968745, 2130968748, 2130969382, 2130969383, 2130969551, 2130969741, 2130969749 };
    // Six entries, the same values in the same order as STYLEABLE_W7. They are still two distinct
    // arrays, so == between them is false, while Arrays.equals returns true.
    STYLEABLE_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    // Two entries. 16843161 is the last entry here and the first entry of STYLEABLE_j. It is also
    // the only entry of STYLEABLE_X7.
    STYLEABLE_i = new int[] { 16842960, 16843161 };
    STYLEABLE_j = new int[] { 16843161, 16843849, 16843850, 16843851 };
    // Nine ascending entries. The three smaller values come first and the six larger ones follow.
    STYLEABLE_k = new int[] { 16842964, 16843919, 16844096, 2130969039, 2130969075, 2130969366, 2130969367, 2130969368, 2130969795 };
    STYLEABLE_u = new int[] { 2130969786, 2130969787, 2130969791, 2130969792 };
    STYLEABLE_v = new int[] { 2130969361, 2130969362, 2130969363 };
    // Second empty array; it has the same length 0 as STYLEABLE_d but is a separate object.
    STYLEABLE_z = new int[0];
    // Four entries, the smaller one first. Length 4 means valid indexes are 0 to 3.
    STYLEABLE_A = new int[] { 16843033, 2130969774, 2130969953, 2130969954 };
    STYLEABLE_B = new int[] { 16843074, 2130969947, 2130969948, 2130969949 };
    STYLEABLE_C = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    // 22 ascending entries, including the consecutive run 2130968649 to 2130968653. The last four
    // values (2130969157, 2130969167, 2130969864, 2130969920) are also the last four of
    // STYLEABLE_I8.
    STYLEABLE_D = new int[] { 16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130969017, 2130969018, 2130969019, 2130969020, 2130969022, 2130969023, 2130969024, 2130969025, 2130969043, 2130969121, 2130969157, 2130969167, 2130969284, 2130969371, 2130969864, 2130969920 };
    // The longest table in this group, in ascending order. Two smaller values come first, then the
    // larger values. The larger values are not always consecutive; for example 2130968591 is
    // absent between 2130968590 and 2130968592.
    STYLEABLE_E = new int[] { 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968646, 2130968714, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968750, 2130968751, 2130968787, 2130968798, 2130968855, 2130968856, 2130968857, 2130968859, 2130968860, 2130968861, 2130968862, 2130968887, 2130968889, 2130968911, 2130968942, 2130968994, 2130968999, 2130969000, 2130969007, 2130969012, 2130969030, 2130969031, 2130969035, 2130969036, 2130969038, 2130969204, 2130969223, 2130969378, 2130969379, 2130969380, 2130969381, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969587, 2130969588, 2130969589, 2130969622, 2130969624, 2130969651, 2130969654, 2130969655, 2130969656, 2130969688, 2130969693, 2130969695, 2130969696, 2130969762, 2130969763, 2130969821, 2130969887, 2130969889, 2130969890, 2130969891, 2130969893, 2130969894, 2130969895, 2130969896, 2130969908, 2130969909, 2130969977, 2130969978, 2130969980, 2130969981, 2130970035, 2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086 };
    // 27 ascending entries, mostly consecutive from 2130968667 to 2130968683 with 2130968672
    // absent.
    STYLEABLE_F = new int[] { 2130968644, 2130968657, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969206, 2130969207, 2130969283, 2130969477, 2130969481, 2130969563, 2130969565, 2130970032, 2130970033 };
    STYLEABLE_h0 = new int[] { 16843065, 2130969195, 2130969230, 2130969493, 2130969732, 2130969734, 2130969990, 2130969993, 2130969998 };
    // 17 ascending entries, including the consecutive run 2130969093 to 2130969099.
    STYLEABLE_q0 = new int[] { 2130968618, 2130968665, 2130969039, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969199, 2130969488, 2130969554, 2130969578, 2130969580, 2130969581, 2130969666 };
    STYLEABLE_I0 = new int[] { 16843072, 2130968917, 2130969249, 2130969718, 2130969726 };
    // 24 entries. The pair 2130969718 and 2130969726 appears here and also makes up all of
    // STYLEABLE_w5, and it recurs in many other arrays in the same order.
    STYLEABLE_J0 = new int[] { 16843039, 16843040, 16843840, 2130968665, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968703, 2130968704, 2130968705, 2130968706, 2130969183, 2130969423, 2130969424, 2130969425, 2130969578, 2130969580, 2130969581, 2130969585, 2130969718, 2130969726, 2130969731 };
    STYLEABLE_h1 = new int[] { 2130968627 };
    STYLEABLE_i1 = new int[] { 2130969650, 2130969729 };
    // 13 entries. It has 2130968933, 2130968934, 2130968936, 2130968937 and 2130968939 from the
    // run that STYLEABLE_c7 holds in full, but not 2130968935 or 2130968938.
    STYLEABLE_j1 = new int[] { 16843071, 16843072, 2130968761, 2130968762, 2130968763, 2130968765, 2130968766, 2130968767, 2130968933, 2130968934, 2130968936, 2130968937, 2130968939 };
    // Eleven consecutive values, 2130968769 through 2130968779, so the entry at index i equals
    // 2130968769 + i. For example, index 4 holds 2130968773.
    STYLEABLE_l1 = new int[] { 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779 };
    STYLEABLE_n1 = new int[] { 16843016, 2130968784, 2130968785, 2130968786 };
    // Long ascending table. Seven smaller values come first; the larger ones end with the shared
    // pair 2130969718, 2130969726 and then three more values.
    STYLEABLE_o1 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968790, 2130968791, 2130968795, 2130968796, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968814, 2130968815, 2130968816, 2130968818, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130969058, 2130969196, 2130969210, 2130969215, 2130969671, 2130969718, 2130969726, 2130969736, 2130969910, 2130969925 };
    STYLEABLE_e2 = new int[] { 2130968789, 2130968810, 2130968811, 2130968812, 2130969699, 2130969750, 2130969752 };
    STYLEABLE_m2 = new int[] { 2130969231, 2130969233, 2130969234 };
    STYLEABLE_q2 = new int[] { 2130968831, 2130968834 };
    STYLEABLE_t2 = new int[] { 2130968832, 2130969455, 2130969700 };
    // 24 ascending entries, with the consecutive run 2130969077 to 2130969084 filling indexes 4 to
    // 11.
    STYLEABLE_x2 = new int[] { 2130968846, 2130968847, 2130968848, 2130968940, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969092, 2130969175, 2130969480, 2130969682, 2130969684, 2130969796, 2130969956, 2130969958, 2130969960, 2130969968, 2130969971, 2130969976 };
    STYLEABLE_y2 = new int[] { 2130969298, 2130969299 };
    STYLEABLE_z2 = new int[] { 16843173, 16843551, 16844359, 2130968628, 2130969279 };
    // Four entries. The first two, 16843015 and 2130968742, are also the first two entries of
    // STYLEABLE_g5.
    STYLEABLE_A2 = new int[] { 16843015, 2130968742, 2130968752, 2130968753 };
    // Large ascending table that shares most of its contents with STYLEABLE_C2, STYLEABLE_E2 and
    // STYLEABLE_J3. All four have the long run starting at 2130969300, and all skip 2130969346.
    STYLEABLE_B2 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968636, 2130968692, 2130968693, 2130968694, 2130968782, 2130968922, 2130968923, 2130969016, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969185, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969358, 2130969365, 2130969545, 2130969546, 2130969595, 2130969614, 2130969620, 2130969645, 2130969646, 2130969647, 2130970001, 2130970004, 2130970007, 2130970040 };
    // Like STYLEABLE_B2, it holds the run 2130969300 to 2130969345 without gaps other than the
    // skipped 2130969346. It differs from STYLEABLE_B2 in its smaller leading values and in its
    // tail.
    STYLEABLE_C2 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968692, 2130968693, 2130968694, 2130968782, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968919, 2130968922, 2130968923, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969185, 2130969291, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969358, 2130969360, 2130969365 };
    STYLEABLE_D2 = new int[] { 2130968925, 2130969619 };
    // Close to STYLEABLE_B2, but its shared run omits 2130969318 and 2130969341, both of which
    // STYLEABLE_B2 has. Positions after each omission are therefore one lower than in
    // STYLEABLE_B2.
    STYLEABLE_E2 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968636, 2130968692, 2130968693, 2130968694, 2130968782, 2130968918, 2130968922, 2130968923, 2130968993, 2130969016, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969185, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969358, 2130969365, 2130969545, 2130969546, 2130969595, 2130969614, 2130969620, 2130969647, 2130970004, 2130970007 };
    STYLEABLE_F2 = new int[] { 2130969278, 2130969794 };
    // Seven entries, starting with 16842931, the value held alone by STYLEABLE_b. 2130969346,
    // which the large shared tables skip, appears here.
    STYLEABLE_G2 = new int[] { 16842931, 2130969295, 2130969296, 2130969297, 2130969346, 2130969356, 2130969357 };
    // Eleven ascending entries. The run 2130968969 to 2130968978 has 2130968975 absent, and that
    // value appears in STYLEABLE_a.
    STYLEABLE_H2 = new int[] { 2130968643, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968976, 2130968977, 2130968978, 2130969490 };
    STYLEABLE_I2 = new int[] { 2130968641, 2130968642, 2130968685, 2130968854, 2130969021, 2130969181, 2130969761, 2130969931 };
    // One entry, 2130969039. The same value appears in many other arrays here, including
    // STYLEABLE_a, STYLEABLE_k, STYLEABLE_K2 and STYLEABLE_U2.
    STYLEABLE_J2 = new int[] { 2130969039 };
    STYLEABLE_K2 = new int[] { 2130968845, 2130969039, 2130969085, 2130969086, 2130969196, 2130969736, 2130969742 };
    // Two entries. The first, 2130968695, is the only entry of STYLEABLE_k3.
    STYLEABLE_R2 = new int[] { 2130968695, 2130968696 };
    // 17 ascending entries, with one smaller value first and the shared pair 2130969718,
    // 2130969726 near the end.
    STYLEABLE_U2 = new int[] { 16842766, 2130968665, 2130968666, 2130968713, 2130969039, 2130969058, 2130969100, 2130969101, 2130969196, 2130969208, 2130969479, 2130969640, 2130969671, 2130969718, 2130969726, 2130969736, 2130970026 };
    STYLEABLE_k3 = new int[] { 2130968695 };
    STYLEABLE_m3 = new int[] { 16842927, 16842948, 2130968983, 2130969266, 2130969292, 2130969374, 2130970055 };
    // Seven consecutive values, 2130969158 to 2130969164; index i holds 2130969158 + i.
    STYLEABLE_p3 = new int[] { 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164 };
    STYLEABLE_q3 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969156, 2130969166, 2130969167, 2130969168, 2130970013 };
    STYLEABLE_r3 = new int[] { 16843017, 16843264, 2130969177 };
    // Three entries. STYLEABLE_w3 holds the same values minus the middle one, 16842960, so index 1
    // differs between the two (16842960 here, 16842961 there).
    STYLEABLE_v3 = new int[] { 16842755, 16842960, 16842961 };
    STYLEABLE_w3 = new int[] { 16842755, 16842961 };
    STYLEABLE_x3 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    STYLEABLE_y3 = new int[] { 16843173, 16844052 };
    STYLEABLE_z3 = new int[] { 2130968630, 2130968707, 2130968736, 2130968941, 2130968964, 2130969224, 2130969225, 2130969226, 2130969227, 2130969576, 2130969673, 2130969674, 2130969675, 2130970048 };
    STYLEABLE_A3 = new int[] { 2130969423, 2130969424, 2130969425, 2130969578, 2130969580, 2130969581, 2130969583, 2130969585 };
    // 19 entries: ten consecutive smaller values 16843551 to 16843560, two more smaller values,
    // then seven larger ones.
    STYLEABLE_E3 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968968, 2130969179, 2130969545, 2130969547, 2130970001, 2130970004, 2130970007 };
    // 21 entries. It matches STYLEABLE_H3 except in the last five: here they are 2130970050 to
    // 2130970054, while STYLEABLE_H3 has 2130970049 to 2130970053.
    STYLEABLE_F3 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968968, 2130969179, 2130969545, 2130969547, 2130970004, 2130970007, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054 };
    STYLEABLE_G3 = new int[] { 2130968968, 2130969016, 2130969179, 2130969276, 2130969547, 2130969595, 2130969608, 2130969609, 2130969610, 2130969611, 2130969753, 2130970004 };
    // Same length, 21, as STYLEABLE_F3. Its final window starts one lower, at 2130970049, so the
    // same index in the last five positions gives a value one less than in STYLEABLE_F3.
    STYLEABLE_H3 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968968, 2130969179, 2130969545, 2130969547, 2130970004, 2130970007, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053 };
    STYLEABLE_I3 = new int[] { 2130969179, 2130969547, 2130969548, 2130969549, 2130969566, 2130969568, 2130969569, 2130970010, 2130970011, 2130970012, 2130970037, 2130970038, 2130970039 };
    // Long ascending table sharing the run from 2130969300. It skips 2130969334 and 2130969346,
    // both of which appear in other arrays here.
    STYLEABLE_J3 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968692, 2130968693, 2130968694, 2130968782, 2130968922, 2130968923, 2130969185, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969358, 2130969365, 2130969478, 2130969484, 2130969492, 2130969496 };
    STYLEABLE_K3 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969005, 2130969010, 2130969486, 2130969735 };
    STYLEABLE_L3 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    STYLEABLE_M3 = new int[] { 2130969228, 2130969232 };
    STYLEABLE_P3 = new int[] { 16843436, 16843437 };
    STYLEABLE_Q3 = new int[] { 2130968658, 2130968659, 2130968660, 2130968661, 2130968665 };
    // Six consecutive values, 2130969427 to 2130969432; index i holds 2130969427 + i.
    STYLEABLE_R3 = new int[] { 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432 };
    STYLEABLE_S3 = new int[] { 16843296, 16843916, 2130969029, 2130969745, 2130969746, 2130969747, 2130969748 };
    // 22 ascending entries. 2130968950 is here, and it is the value missing from the run in
    // STYLEABLE_R6.
    STYLEABLE_a4 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968950, 2130969039, 2130969209, 2130969211, 2130969212, 2130969213, 2130969216, 2130969217, 2130969671, 2130969718, 2130969726, 2130969797, 2130969798, 2130969975 };
    STYLEABLE_v4 = new int[] { 16842766, 2130968788, 2130969699, 2130969752 };
    STYLEABLE_A4 = new int[] { 16843277, 2130968665, 2130968979, 2130968980, 2130968981, 2130968982, 2130969561, 2130969653, 2130970087, 2130970088, 2130970089 };
    STYLEABLE_K4 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969247, 2130969259, 2130969260, 2130969267, 2130969268, 2130969273 };
    STYLEABLE_V4 = new int[] { 16843237, 2130968764, 2130968790, 2130968792, 2130968793, 2130968794, 2130968795, 2130969671, 2130969718, 2130969726, 2130969788, 2130969797, 2130969798 };
    STYLEABLE_g5 = new int[] { 16843015, 2130968742, 2130968744, 2130968746, 2130968747, 2130968752, 2130968780, 2130968797, 2130969061, 2130969068, 2130970028 };
    STYLEABLE_r5 = new int[] { 2130969789, 2130969790 };
    STYLEABLE_s5 = new int[] { 2130969006, 2130969008, 2130969009, 2130969011, 2130969285 };
    // Two entries, 2130968752 and 2130970028. Both are also in STYLEABLE_g5, and the second is the
    // only entry of STYLEABLE_a8.
    STYLEABLE_t5 = new int[] { 2130968752, 2130970028 };
    // Two entries: the pair 2130969718, 2130969726 that recurs in many other arrays. Here it
    // stands alone.
    STYLEABLE_w5 = new int[] { 2130969718, 2130969726 };
    STYLEABLE_z5 = new int[] { 2130969934, 2130969935, 2130969936, 2130969937, 2130969994, 2130969995, 2130969996 };
    // Three entries. It differs from STYLEABLE_E5 only at index 0 (16843958 here, 16842804 there);
    // indexes 1 and 2 are equal.
    STYLEABLE_A5 = new int[] { 16843958, 16844159, 2130969371 };
    STYLEABLE_E5 = new int[] { 16842804, 16844159, 2130969371 };
    STYLEABLE_I5 = new int[] { 2130968665, 2130968833, 2130969277 };
    STYLEABLE_J5 = new int[] { 2130969395, 2130969397, 2130969554, 2130969806, 2130969957 };
    STYLEABLE_P5 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    STYLEABLE_Q5 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968629, 2130968926, 2130969216, 2130969217, 2130969564, 2130969733, 2130969983 };
    STYLEABLE_R5 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969639, 2130969799 };
    // Six consecutive values, 2130969499 to 2130969504.
    STYLEABLE_S5 = new int[] { 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504 };
    STYLEABLE_T5 = new int[] { 2130968633, 2130968636, 2130969016, 2130969544, 2130969546, 2130969595, 2130969645, 2130969646, 2130969647, 2130970004 };
    STYLEABLE_U5 = new int[] { 2130969567, 2130969570 };
    STYLEABLE_V5 = new int[] { 2130968639, 2130968965, 2130969291, 2130969505, 2130969545, 2130969737 };
    STYLEABLE_W5 = new int[] { 2130968984, 2130969293 };
    // Three consecutive values, 2130969861 to 2130969863.
    STYLEABLE_X5 = new int[] { 2130969861, 2130969862, 2130969863 };
    STYLEABLE_Y5 = new int[] { 16843093, 16843097, 16843173, 2130969422, 2130969718 };
    STYLEABLE_Z5 = new int[] { 2130968614, 2130968665, 2130969039, 2130969245, 2130969246, 2130969251, 2130969252, 2130969256, 2130969257, 2130969258, 2130969270, 2130969271, 2130969272, 2130969273, 2130969282, 2130969487 };
    STYLEABLE_a6 = new int[] { 2130969189, 2130969254, 2130969489, 2130969578, 2130969583, 2130969585, 2130969718, 2130969726 };
    // Long ascending table. Four smaller values come first, then the larger ones, which include
    // the shared pair 2130969718, 2130969726.
    STYLEABLE_b6 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968716, 2130969008, 2130969009, 2130969027, 2130969039, 2130969189, 2130969246, 2130969248, 2130969250, 2130969251, 2130969252, 2130969253, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969269, 2130969271, 2130969273, 2130969274, 2130969487, 2130969718, 2130969726, 2130969800, 2130969801, 2130969802, 2130969803, 2130969984 };
    STYLEABLE_c6 = new int[] { 2130968829, 2130969859 };
    STYLEABLE_d6 = new int[] { 2130968645, 2130969013, 2130969014, 2130969015, 2130969369, 2130969474, 2130969483, 2130969550, 2130969559, 2130969572, 2130969672, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969986, 2130969987, 2130969988 };
    STYLEABLE_e6 = new int[] { 16843126, 16843465, 2130969575 };
    STYLEABLE_f6 = new int[] { 2130969785 };
    STYLEABLE_g6 = new int[] { 16842972, 16843551, 2130969334, 2130969545, 2130970040 };
    // One entry, 2130969455, which is also the middle entry of STYLEABLE_t2.
    STYLEABLE_h6 = new int[] { 2130969455 };
    STYLEABLE_j6 = new int[] { 2130969494, 2130970031 };
    STYLEABLE_k6 = new int[] { 2130969577, 2130969584 };
    STYLEABLE_l6 = new int[] { 16842948, 16842987, 16842993, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969294, 2130969670, 2130969760, 2130969775 };
    STYLEABLE_n6 = new int[] { 2130969237 };
    STYLEABLE_o6 = new int[] { 2130968702 };
    STYLEABLE_q6 = new int[] { 16842804, 16843087, 16843088, 2130968665, 2130968985, 2130968987, 2130969039, 2130969176, 2130969197, 2130969554, 2130969797, 2130969798, 2130969955 };
    STYLEABLE_E6 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634, 2130968635, 2130968648, 2130968655, 2130968665, 2130968835, 2130968916, 2130968986, 2130969184, 2130969189, 2130969197, 2130969218, 2130969290, 2130969648, 2130969649, 2130969685, 2130969686, 2130969687, 2130969804, 2130969813, 2130970027, 2130970041 };
    // Ten entries, 2130968945 to 2130968955 without 2130968950. Index 5 therefore holds
    // 2130968951, not 2130968950.
    STYLEABLE_R6 = new int[] { 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955 };
    // Eleven entries. It holds the full run 2130968933 to 2130968939, of which STYLEABLE_j1 has
    // only five.
    STYLEABLE_c7 = new int[] { 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130969718, 2130969726, 2130969797, 2130969798 };
    STYLEABLE_d7 = new int[] { 16843039, 16843040, 16843840, 2130968665, 2130968697, 2130968944, 2130969718, 2130969726 };
    STYLEABLE_j7 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969186, 2130969187, 2130969280, 2130969281, 2130969495, 2130969932, 2130969933, 2130969938, 2130969939, 2130969940, 2130969944, 2130969945, 2130969946, 2130969950, 2130969951, 2130969952, 2130969990, 2130969991, 2130969992, 2130969997 };
    // Three consecutive values, 2130969756 to 2130969758.
    STYLEABLE_I7 = new int[] { 2130969756, 2130969757, 2130969758 };
    STYLEABLE_J7 = new int[] { 16843039, 2130968612, 2130968637, 2130968662, 2130968665, 2130968666, 2130969039, 2130969475, 2130969718, 2130969726 };
    STYLEABLE_U7 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969623 };
    // Two entries. The second, 2130968924, is the first entry of STYLEABLE_Ja.
    STYLEABLE_V7 = new int[] { 16842960, 2130968924 };
    // Same six values as STYLEABLE_h, in a separate array object. Writing into one does not change
    // the other.
    STYLEABLE_W7 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    STYLEABLE_X7 = new int[] { 16843161 };
    STYLEABLE_Y7 = new int[] { 2130968988 };
    STYLEABLE_Z7 = new int[] { 16843044, 16843045, 16843074, 2130969740, 2130969768, 2130969817, 2130969818, 2130969822, 2130969941, 2130969942, 2130969943, 2130969989, 2130969999, 2130970000 };
    // One entry, 2130970028, which also ends STYLEABLE_g5 and STYLEABLE_t5.
    STYLEABLE_a8 = new int[] { 2130970028 };
    STYLEABLE_c8 = new int[] { 16842754, 16842994, 16843087 };
    // 27 entries: the consecutive run 2130969825 to 2130969845, then six values with gaps
    // (2130969847, 850, 851, 853, 854, 856).
    STYLEABLE_g8 = new int[] { 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969847, 2130969850, 2130969851, 2130969853, 2130969854, 2130969856 };
    // 16 entries, twelve smaller values then four larger ones. Those last four are also the last
    // four of STYLEABLE_D.
    STYLEABLE_I8 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969157, 2130969167, 2130969864, 2130969920 };
    STYLEABLE_W8 = new int[] { 2130969915 };
    STYLEABLE_Y8 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968966, 2130968967, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969076, 2130969191, 2130969192, 2130969193, 2130969194, 2130969200, 2130969201, 2130969202, 2130969203, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969616, 2130969617, 2130969618, 2130969636, 2130969637, 2130969638, 2130969718, 2130969726, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969810, 2130969811, 2130969812 };
    STYLEABLE_ta = new int[] { 16842804, 2130969056, 2130969057 };
    STYLEABLE_xa = new int[] { 16842927, 16843072, 2130968743, 2130968843, 2130968844, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130969394, 2130969396, 2130969476, 2130969487, 2130969552, 2130969553, 2130969623, 2130969805, 2130969807, 2130969808, 2130969956, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969969, 2130969970 };
    STYLEABLE_ya = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665 };
    // Twelve entries: 16843552 to 16843560 consecutive, two more smaller values, then 2130970001.
    // It has no 16843551, unlike STYLEABLE_E3.
    STYLEABLE_Ha = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970001 };
    STYLEABLE_Ia = new int[] { 16842960, 16843073, 16843160, 2130968654, 2130968920, 2130968921, 2130969033, 2130969238, 2130969293, 2130969426, 2130969542, 2130969595, 2130969776, 2130969777, 2130970003, 2130970005 };
    STYLEABLE_Ja = new int[] { 2130968924, 2130969662, 2130969663, 2130969664, 2130969665 };
    STYLEABLE_Ka = new int[] { 16842752, 16842970, 2130969579, 2130969582, 2130969930 };
    // Three entries: 16842964, then the adjacent pair 2130968665 and 2130968666. That pair also
    // appears in STYLEABLE_U2, STYLEABLE_a4 and STYLEABLE_J7.
    STYLEABLE_La = new int[] { 16842964, 2130968665, 2130968666 };
    // One entry, 16842948. The same value appears in several other arrays, for example as the
    // first entry of STYLEABLE_B2 and STYLEABLE_J3.
    STYLEABLE_Ma = new int[] { 16842948 };
    // Three entries, the last array assigned. The static initializer finishes only after this
    // line, and an exception anywhere in it would leave the class unusable with
    // NoClassDefFoundError on later access.
    STYLEABLE_Na = new int[] { 16842960, 16842994, 16842995 };
  }
}
